/*
 * Runs GenerateJWSConfigFile.driver with four arguments: a picklist, an output folder, an element
 * type and a path prefix. Before each run the plugin repository is pointed at a temporary folder
 * through the Repository.DIRECTORY_PROPERTY system property. One test checks that the written
 * jws.config equals the file the web application ships. The other checks that a missing repository
 * or a missing picklist makes driver return false and leaves an existing jws.config byte for byte
 * unchanged.
 */
package com.ralnoro.analytics.eminer.webapp.jws.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.app.Repository;

public class GenerateJWSConfigFileTest {

    /**
     * Gives each test fresh folders that are deleted after it runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void forgetRepository() {
        // System properties are JVM-wide, so clearing this stops one test's repository path from
        // leaking into the next test.
        System.clearProperty(Repository.DIRECTORY_PROPERTY);
    }

    @Test
    public void writesTheJarsOfTheNewestPickedPluginsAsTheWebAppsJwsConfig() throws Exception {
        File plugins = tmp.newFolder("plugins");
        // Two versioned folders of the same plugin, where only the 15.1 folder holds a jar. The
        // expected output is the shipped config, which is what the newest picked version must
        // produce.
        new File(plugins, "sas.analytics.emui_15.0").mkdirs();
        new File(plugins, "sas.analytics.emui_15.1").mkdirs();
        new File(plugins, "sas.analytics.emui_15.1/sas.analytics.emui.jar").createNewFile();
        // A jar whose name the picklist does not list.
        new File(plugins, "other_1.0.jar").createNewFile();
        File picklist = tmp.newFile("picklist.txt");
        // The picklist holds a line starting with '#' and one plugin name.
        Files.write(picklist.toPath(), "# the client\nsas.analytics.emui\n".getBytes("UTF-8"));
        System.setProperty(Repository.DIRECTORY_PROPERTY, plugins.getPath());
        File config = tmp.newFolder("config");

        // Argument order: picklist path, output folder, element type, path prefix.
        assertTrue(new GenerateJWSConfigFile().driver(new String[] { picklist.getPath(), config.getPath(), "webresource", "/WEB-INF/jws-lib/" }));

        // the web application ships the file it writes
        assertEquals(new String(Files.readAllBytes(new File("src/main/webapp/WEB-INF/jws.config").toPath()), "UTF-8"),
                new String(Files.readAllBytes(new File(config, "jws.config").toPath()), "UTF-8"));
    }

    @Test
    public void withoutItsRepositoryOrPicklistTheRunFailsAndLeavesTheJwsConfigAsItWas() throws Exception {
        File plugins = tmp.newFolder("plugins");
        new File(plugins, "sas.analytics.emui_15.1.jar").createNewFile();
        File picklist = tmp.newFile("picklist.txt");
        Files.write(picklist.toPath(), "sas.analytics.emui\n".getBytes("UTF-8"));
        File config = tmp.newFolder("config");
        // An existing config whose contents must survive both failing runs unchanged.
        String shipped = "element.1.type=webresource\nelement.1.version=15.1\nelement.1.path=/WEB-INF/jws-lib/sas.analytics.emui.jar\n";
        Files.write(new File(config, "jws.config").toPath(), shipped.getBytes("UTF-8"));

        // a repository folder that is not there
        System.setProperty(Repository.DIRECTORY_PROPERTY, new File(tmp.getRoot(), "no-plugins").getPath());
        // With no repository folder, driver returns false and the file still holds `shipped`.
        assertFalse(new GenerateJWSConfigFile().driver(new String[] { picklist.getPath(), config.getPath(), "webresource", "/WEB-INF/jws-lib/" }));
        assertEquals(shipped, new String(Files.readAllBytes(new File(config, "jws.config").toPath()), "UTF-8"));

        // a picklist that is not there
        System.setProperty(Repository.DIRECTORY_PROPERTY, plugins.getPath());
        // The repository is valid again, so only the missing picklist can cause this failure.
        assertFalse(new GenerateJWSConfigFile().driver(new String[] { new File(tmp.getRoot(), "no-picklist.txt").getPath(), config.getPath(), "webresource", "/WEB-INF/jws-lib/" }));
        assertEquals(shipped, new String(Files.readAllBytes(new File(config, "jws.config").toPath()), "UTF-8"));
    }
}
