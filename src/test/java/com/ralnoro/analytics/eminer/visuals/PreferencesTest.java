/*
 * Two tests. The first reads the workstation and server preference descriptors from classpath
 * resources and checks that both name PreferencesPropertySheetListener as their property
 * controller, define PROJECTOPEN and show a shared set of properties in the Preferences view. It
 * also checks that only the workstation descriptor shows NumTasks, while only the server
 * descriptor defines GridOptionsSet as a choice list and shows the grid properties. The second
 * test points user.home at a temporary folder and starts EnterpriseMinerImpl over a local
 * workspace factory. It changes MRUCapacity from its default 5 to 7 and checks that a second
 * instance, started on the same home and factory, reads 7.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.propertysheetrules.PreferencesPropertySheetListener;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.impl.EnterpriseMinerImpl;
import com.ralnoro.svcs.workspace.impl.LocalWorkspaceFactoryService;

/** Options > Preferences: the descriptors MainWindow reads, and the saved preferences read back at the next start. */
public class PreferencesTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The path is absolute within the classpath and resolved through the MainWindow class.
     */
    private static ComponentInfo preferences(String file) throws Exception {
        // as MainWindow's Preferences item reads them
        return ComponentInfo.makeComponent(Utility.getResourceAsString(MainWindow.class, "/com/ralnoro/analytics/eminer/visuals/" + file));
    }

    /**
     * Collects the property names shown in the descriptor's Preferences view, in the order that
     * view gives them.
     */
    private static List<String> viewed(ComponentInfo cinfo) {
        List<String> names = new ArrayList<String>();
        for (PropertyInfo p : cinfo.getView("Preferences"))
            names.add(p.getName());
        return names;
    }

    @Test
    public void bothDescriptorsShowThePreferencesTheClientReadsUnderTheirListener() throws Exception {
        ComponentInfo workstation = preferences("WorkstationUserPreferences.xml");
        ComponentInfo server = preferences("UserPreferences.xml");
        for (ComponentInfo cinfo : new ComponentInfo[] { workstation, server }) {
            assertEquals(PreferencesPropertySheetListener.class.getName(), cinfo.getPropertyController());
            // PROJECTOPEN must be defined even though it is not among the names checked in the
            // view.
            assertNotNull(cinfo.getPropertyDescriptor("PROJECTOPEN"));
            assertTrue(viewed(cinfo).containsAll(java.util.Arrays.asList("MRUCapacity", "LogOutputLineNumbers",
                    "PropertySheetToolTips", "ToolsPaletteToolTips", "LastViewedDiagram", "SampleMethod", "SampleFetchSize",
                    "SampleRandomSeed", "CScore", "JScore", "JavaPackageName")));
        }
        assertTrue(viewed(workstation).contains("NumTasks"));
        // grid choices are the server's: MainWindow fills the choice list of GridOptionsSet
        assertNull(workstation.getPropertyDescriptor("GridOptionsSet"));
        assertTrue(server.getPropertyDescriptor("GridOptionsSet").getControl() instanceof ChoiceListControl);
        assertTrue(viewed(server).containsAll(java.util.Arrays.asList("GridProcessing", "GridEMWorkspaceAttribute")));
    }

    @Test
    public void aChangedPreferenceIsSavedAndReadBackAtTheNextStart() throws Exception {
        String home = System.getProperty("user.home");
        // Pointing user.home at the temporary folder keeps anything written under the home
        // directory out of the real one; the old value is restored in finally so later tests see
        // it again.
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            LocalWorkspaceFactoryService factory = new LocalWorkspaceFactoryService();
            // The same factory and home are reused for the second instance, so it finds what the
            // first one stored.
            factory.setRoot(tmp.newFolder("ws"));
            EnterpriseMinerImpl em = new EnterpriseMinerImpl();
            em.initEnterpriseMinerWIP(factory, null);
            Map<String, String> prefs = em.getEMPreferences();
            // A fresh home yields the default capacity of 5.
            assertEquals("5", prefs.get("MRUCapacity"));
            prefs.put("MRUCapacity", "7");
            // The final check relies on this call storing the map, since the second instance only
            // reads what is found at start-up.
            em.setEMPreferences(prefs);

            EnterpriseMinerImpl next = new EnterpriseMinerImpl();
            next.initEnterpriseMinerWIP(factory, null);
            assertEquals("7", next.getEMPreferences().get("MRUCapacity"));
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
