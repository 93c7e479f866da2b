/*
 * Checks how node definitions become component maps: from the application's Spring context, from
 * component and extension folders, and from a zip. The folder and zip tests write their XML into a
 * temporary folder, copying the shipped DataSource definition where a valid node is needed. Each
 * test then queries the resulting ComponentMap for names, groups, icons, licensing and extension
 * flags.
 */
package com.ralnoro.analytics.eminer.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.impl.EnterpriseMinerImpl;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

/** The node definitions of the diagram tool bar, as the mid-tier reads them and the client receives them. */
public class NodeDefinitionsTest {

    /**
     * Gives each test fresh folders and removes them afterwards, so tests never see each other's
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theToolBarGetsTheDataSourceAndControlPointNodes() throws Exception {
        // Set before the context is built, so AWT code run while loading needs no display.
        System.setProperty("java.awt.headless", "true");
        // Closed in the finally block whether or not an assertion fails.
        ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("emWorkstation.xml");
        try {
            EnterpriseMinerImpl em = new EnterpriseMinerImpl();
            // Initialised with the context's workspace factory bean and the context itself before
            // components are requested.
            em.initEnterpriseMinerWIP(ctx.getBean(WorkspaceFactoryServiceInterface.class), ctx);
            ComponentMap tools = em.getComponentsWIP(Locale.ENGLISH);

            ComponentInfo dataSource = tools.get("DataSource");
            assertEquals("SAMPLE", dataSource.getSemmaGroup());
            assertEquals("Input Data", dataSource.getDisplayName());
            assertEquals(16, dataSource.getSmallIcon().getIconWidth());
            // the data source wizard's role list (DSAttributesPage)
            List<String> roles = new ArrayList<String>();
            // The Role control is cast to a choice list, and its raw values, not display texts,
            // are compared.
            for (Choice c : ((ChoiceListControl) dataSource.getPropertyDescriptor("Role").getControl()).getChoices())
                roles.add(c.getRawValue());
            assertTrue(roles.contains("TRAIN") && roles.contains("SCORE"));

            ComponentInfo controlPoint = tools.get("ControlPoint");
            assertEquals("UTILITY", controlPoint.getSemmaGroup());
            assertEquals("Control Point", controlPoint.getDisplayName());
            assertEquals(32, controlPoint.getLargeIcon().getIconWidth());

            // both need the product (as a project's licensed product numbers hold it): unlicensed without it
            for (ComponentInfo node : new ComponentInfo[] { dataSource, controlPoint }) {
                // An empty product list licenses neither node, while one holding 448 and 50
                // licenses both.
                assertFalse(node.isLicensed(new int[0]));
                assertTrue(node.isLicensed(new int[] { 448, 50 }));
            }
            assertEquals("50", dataSource.getProductInfo().getProductId());
        } finally {
            ctx.close();
        }
    }

    /**
     * Writes the text as UTF-8 bytes, replacing any file already there.
     */
    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    @Test
    public void aBrokenDefinitionIsSkippedWhileDeclaredAndOldExtensionsLoad() throws Exception {
        File nodes = tmp.newFolder("components");
        // Copied from the classpath so the folder holds one valid shipped node beside the test's
        // own.
        InputStream in = getClass().getResourceAsStream("/components/DataSource.xml");
        Files.copy(in, new File(nodes, "DataSource.xml").toPath());
        in.close();
        // An unterminated root element makes this file fail to parse, and the other files must
        // still load.
        write(new File(nodes, "Broken.xml"), "<Component name=\"Broken\">");
        // a definition that names the component DTD (read through ComponentEntityResolver)
        write(new File(nodes, "Declared.xml"), "<?xml version=\"1.0\"?><!DOCTYPE Component PUBLIC \""
                + ComponentEntityResolver.DTD_PUBLICID + "\" \"Components.dtd\">"
                + "<Component name=\"Declared\" group=\"UTILITY\" icon=\"Declared.gif\"><PropertyDescriptors/></Component>");
        // an extension folder with only the old Extensions.xml, converted through upgrade.xsl
        File ext = tmp.newFolder("ext");
        // Uses upper-case COMPONENTS and COMPONENT elements. Loading it must also leave an Old.xml
        // in the same folder, as checked below.
        write(new File(ext, "Extensions.xml"), "<COMPONENTS><COMPONENT name=\"Old\" group=\"UTILITY\" icon=\"Old.gif\">"
                + "<PropertyDescriptors><Property name=\"Size\" type=\"int\"/></PropertyDescriptors></COMPONENT></COMPONENTS>");

        // The extension folder is passed with a trailing slash appended.
        ComponentMap map = new URIComponentFactory(nodes.getPath(), ext.getPath() + "/").getComponents();

        assertTrue(map.hasComponent("DataSource"));
        assertTrue(map.hasComponent("Declared"));
        // its icons are not installed: the placeholders of unknown nodes stand in
        assertEquals(16, map.get("Declared").getSmallIcon().getIconWidth());
        assertEquals(32, map.get("Declared").getLargeIcon().getIconWidth());
        assertFalse(map.hasComponent("Broken"));
        ComponentInfo old = map.get("Old");
        assertTrue(old.isExtension());
        assertEquals("int", old.getPropertyDescriptor("Size").type);
        assertTrue(new File(ext, "Old.xml").exists());
    }

    @Test
    public void aDefinitionWithoutNameOrIconAttributesGetsTheDefaults() throws Exception {
        File nodes = tmp.newFolder("plain");
        write(new File(nodes, "Plain.xml"), "<Component name=\"Plain\" group=\"UTILITY\"><PropertyDescriptors/></Component>");

        // An empty extension folder keeps any extension out of this case.
        ComponentMap map = new URIComponentFactory(nodes.getPath(), tmp.newFolder("none").getPath() + "/").getComponents();
        // Resources are applied first. The display name then falls back to the component name and
        // the icon to the default file name.
        map.applyResource(Locale.ENGLISH);

        assertEquals("Plain", map.get("Plain").getDisplayName());
        assertEquals("EnterpriseMinerApp.gif", map.get("Plain").getIcon());
    }

    @Test
    public void theNodesOfAResultsPackageAreLoadedAsExtensions() throws Exception {
        File zip = tmp.newFile("package.zip");
        // Closing the stream finishes the archive before ZipFile opens it; the one definition sits
        // at the archive root.
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new java.util.zip.ZipEntry("Pack.xml"));
        out.write("<Component name=\"Pack\" group=\"UTILITY\"><PropertyDescriptors/></Component>".getBytes(StandardCharsets.UTF_8));
        out.close();

        java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip);
        try {
            assertTrue(new ZipFileComponentFactory(file).getComponents().get("Pack").isExtension());
        } finally {
            file.close();
        }
    }
}
