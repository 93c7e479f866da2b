/*
 * Checks the property descriptors reported by project, diagram and data-source objects. Their
 * names must cover the expected properties, and types, edit flags and texts must come out right. A
 * data source must find each descriptor by its name. The objects are built from empty property
 * lists and metadata, with null for other collaborators.
 */
package com.ralnoro.analytics.eminer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;

/** The property sheets of a project, a diagram and a data source: a descriptor for each property they report. */
public class PropertyDescriptorsTest {

    /**
     * Collects the names into a set, so coverage checks ignore order and duplicates.
     */
    private static Set<String> names(PropertyDescriptor[] descriptors) {
        Set<String> names = new HashSet<String>();
        for (PropertyDescriptor pd : descriptors)
            names.add(pd.getName());
        return names;
    }

    /**
     * Returns the first descriptor with that name. A missing one fails the test, with the name as
     * the message.
     */
    private static PropertyDescriptor named(PropertyDescriptor[] descriptors, String name) {
        for (PropertyDescriptor pd : descriptors)
            if (pd.getName().equals(name))
                return pd;
        throw new AssertionError(name);
    }

    @Test
    public void projectDiagramAndDataSourceDescriptorsCoverTheirProperties() throws Exception {
        // Built from an empty property list, the project still reports descriptors for its fixed
        // properties.
        PropertyDescriptor[] project = new MiningProjectImpl(null, new Properties()).getPropertyDescriptors();
        assertTrue(names(project).containsAll(java.util.Arrays.asList("Name", "Path", "MetadataServerPath", "Processors", "GridAvailable")));
        assertEquals(PropertyDescriptor.TYPE_BOOLEAN, named(project, "GridAvailable").type);
        assertFalse(named(project, "Path").isEditAllowed());
        assertEquals("Directory on the workspace server that holds the project.", named(project, "Path").getDescription());

        MiningWorkspaceImpl diagram = new MiningWorkspaceImpl(null, null, new MiningDiagramPath(), new DiagramMetadata());
        assertTrue(names(diagram.getPropertyDescriptors()).containsAll(java.util.Arrays.asList("Name", "Id", "Status", "Notes",
                "Encoding", "Datarepresentation", "Native", "CreateTime")));
        // each project and diagram property has its description text from the bundle (no key left unresolved)
        for (PropertyDescriptor[] sheet : new PropertyDescriptor[][] { project, diagram.getPropertyDescriptors() })
            for (PropertyDescriptor pd : sheet)
                assertFalse(pd.getName(), pd.getDescription().isEmpty() || pd.getDescription().endsWith(".desc"));

        MiningDataSourceInfo info = new MiningDataSourceInfo();
        info.setPropertyList(new Properties());
        // Adds each name with the value '.', so the data source reports these six properties to
        // the coverage check below.
        for (String name : new String[] { "Id", "Name", "Role", "Segment", "SamplingRate", "UseExternalData" }) {
            NameValuePair nv = new NameValuePair();
            nv.setName(name);
            nv.setValue(".");
            info.getPropertyList().getProperty().add(nv);
        }
        MiningDataSourceWIPImpl dataSource = new MiningDataSourceWIPImpl(info, null, null);
        PropertyDescriptor[] dsDescriptors = dataSource.getPropertyDescriptors();
        // Each property the data source reports needs a descriptor.
        assertTrue(names(dsDescriptors).containsAll(dataSource.getProperties().keySet()));
        // the texts come from the DataSource bundle
        assertEquals("Sampling Rate", named(dsDescriptors, "SamplingRate").getDisplayName());
        assertTrue(named(dsDescriptors, "SamplingRate").isMissingValueAllowed());
    }

    @Test
    public void aDataSourceFindsEachDescriptorByItsName() throws Exception {
        MiningDataSourceInfo info = new MiningDataSourceInfo();
        info.setPropertyList(new Properties());
        // Even with no properties, each descriptor returned must be found again, as an equal one,
        // by its own name.
        MiningDataSourceWIPImpl dataSource = new MiningDataSourceWIPImpl(info, null, null);
        for (PropertyDescriptor pd : dataSource.getPropertyDescriptors())
            assertEquals(pd, dataSource.getPropertyDescriptor(pd.getName()));
    }
}
