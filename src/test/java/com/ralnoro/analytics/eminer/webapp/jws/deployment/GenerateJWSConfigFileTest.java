package com.ralnoro.analytics.eminer.webapp.jws.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.app.Repository;

public class GenerateJWSConfigFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void forgetRepository() {
        // The repository directory is a JVM-wide system property, so it is cleared after each test
        // to keep it from leaking into later tests.
        System.clearProperty(Repository.DIRECTORY_PROPERTY);
    }

    @Test
    public void writesTheJarsOfTheNewestPickedPluginsAsTheWebAppsJwsConfig() throws Exception {
        File plugins = tmp.newFolder("plugins");
        new File(plugins, "sas.analytics.emui_15.0").mkdirs();
        // Two versions of the picked plugin; only the newer holds the JAR, so it alone must be
        // listed.
        new File(plugins, "sas.analytics.emui_15.1").mkdirs();
        new File(plugins, "sas.analytics.emui_15.1/sas.analytics.emui.jar").createNewFile();
        // Not named in the picklist, so it must be left out.
        new File(plugins, "other_1.0.jar").createNewFile();
        File picklist = tmp.newFile("picklist.txt");
        Files.write(picklist.toPath(), "# the client\nsas.analytics.emui\n".getBytes("UTF-8"));
        System.setProperty(Repository.DIRECTORY_PROPERTY, plugins.getPath());
        File config = tmp.newFolder("config");

        // Arguments: picklist, output folder, element type, and the path prefix given to each JAR.
        assertTrue(new GenerateJWSConfigFile().driver(new String[] { picklist.getPath(), config.getPath(), "webresource", "/WEB-INF/jws-lib/" }));

        // the web application ships the file it writes
        assertEquals(new String(Files.readAllBytes(new File("src/main/webapp/WEB-INF/jws.config").toPath()), "UTF-8"),
                new String(Files.readAllBytes(new File(config, "jws.config").toPath()), "UTF-8"));
    }
}
