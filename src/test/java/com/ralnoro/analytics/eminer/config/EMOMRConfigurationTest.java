/*
 * Reads the configuration folders for a user through the local information service and takes the
 * private root folder. It then checks that the software component of that folder's first item
 * carries the application's major and minor version and two software trees.
 */
package com.ralnoro.analytics.eminer.config;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.information.LocalInformationService;
import com.ralnoro.services.information.metadata.OMRFolder;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

public class EMOMRConfigurationTest {

    @Test
    public void theSoftwareComponentOfANewApplicationFolderKeepsItsVersionAndTypeFolders() throws Exception {
        // The user service answers any name, password and domain with a new UserContext. The other
        // constructor arguments are null.
        EMUserContext user = new EMUserContext(new UserServiceInterface() {
            public UserContextInterface newUser(String name, String password, String domain) {
                return new UserContext();
            }
        }, null, null, null);
        // init() runs before the configuration is read.
        user.init();
        Map folders = new EMOMRConfiguration(LocalInformationService.getInstance(), user).read();

        OMRFolder root = (OMRFolder) folders.get(EMOMRConfiguration.EM_PRIVATE_ROOT_KEY);
        SoftwareComponent swc = (SoftwareComponent) root.getItems().get(0).getRepositoryEntity();
        // The three values are compared as one string, so a mismatch shows all of them. For
        // example, major 2 and minor 1 expect the text "2.1 2".
        assertEquals(ApplicationInfo.VERSION_MAJOR + "." + ApplicationInfo.VERSION_MINOR + " " + 2,
                swc.getMajor() + "." + swc.getMinor() + " " + swc.getSoftwareTrees().size());
    }
}
