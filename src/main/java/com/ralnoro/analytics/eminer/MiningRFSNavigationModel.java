/*
 * Joins the remote file model with the add-folder, delete, rename and paste interfaces into one
 * navigation model, and adds two name-based existence checks.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameFileRmiInterface;

public interface MiningRFSNavigationModel extends RemoteFileModel2Interface, AddFolderInterface,
       DeleteFileInterface, RenameFileRmiInterface, PasteFileInterface {

    /**
     * Both checks take a name and return a boolean. They declare ApplicationException and
     * PlatformException, so a failed lookup can surface as an exception, distinct from a false
     * answer.
     */
    public boolean isExistingFileItem(String fileItemName) throws ApplicationException, PlatformException;
    public boolean isExistingFolder(String folderName) throws ApplicationException, PlatformException;

}
