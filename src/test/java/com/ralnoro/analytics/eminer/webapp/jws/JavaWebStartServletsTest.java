/*
 * Tests the Java Web Start servlets of the web application that WebApplication starts on first
 * use. The first test requests main.jnlp with project and diagram ids plus two launch parameters.
 * It checks the content type, codebase, permissions, heap size, versioned main JAR, main class and
 * both id properties, then checks that the launch parameters are left out. It also checks that
 * malformed ids give 400 and an unknown JNLP name gives 404. The second test checks that the JAR
 * servlet returns the signed client JAR's exact bytes, version header and length, and 404 for an
 * unknown JAR.
 */
package com.ralnoro.analytics.eminer.webapp.jws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

import com.ralnoro.analytics.eminer.webapp.WebApplication;
import com.ralnoro.analytics.eminer.webapp.WebApplication.Response;

/**
 * The JNLP and JAR servlets of the shipped web application, with the configuration service
 * settings of its root context and the signed client JAR its jws.config lists.
 */
public class JavaWebStartServletsTest {

    /**
     * Sends a plain GET with no body and no extra headers.
     */
    private static Response get(String path) throws Exception {
        return WebApplication.call("GET", path, null);
    }

    @Test
    public void theMainJnlpLaunchesTheSignedClientJarWithTheConfiguredSettingsAndOnlyValidIds() throws Exception {
        Response r = get("/main.jnlp?projectId=A5ABCDEF.AP000001&diagramId=EMWS3"
                + "&dminemid.launch.method=clone&dminemid.launch.session.key=stolen");
        String main = r.text();
        // The content type is lower-cased so that the case of the charset name does not matter.
        assertEquals("application/x-java-jnlp-file; charset=utf-8", r.connection.getContentType().toLowerCase());
        // The codebase must be the app's base URL with a trailing slash.
        assertTrue(main, main.contains("codebase=\"" + WebApplication.url() + "/\""));
        assertTrue(main, main.contains("<all-permissions />"));
        assertTrue(main, main.contains("max-heap-size=\"1024m\""));
        assertTrue(main, main.contains("<jar href=\"sas.analytics.emui.jar\" main=\"true\" version=\"15.1\" />"));
        assertTrue(main, main.contains("main-class=\"com.ralnoro.analytics.eminer.visuals.Main\""));
        assertTrue(main, main.contains("<property name=\"jnlp.dmine.em.project.open.id\" value=\"A5ABCDEF.AP000001\"/>"));
        assertTrue(main, main.contains("<property name=\"jnlp.dmine.em.diagram.open.id\" value=\"EMWS3\"/>"));
        // no sign-in server here: the clone is refused and no caller session key reaches the file
        assertFalse(main, main.contains("stolen") || main.contains("dminemid.launch."));

        // This id lacks the ".AP000001" part of the accepted form, and the next one has an extra
        // trailing "x"; both must be refused with 400.
        assertEquals(400, get("/main.jnlp?projectId=A5ABCDEF").status);
        assertEquals(400, get("/main.jnlp?diagramId=EMWS3x").status);
        assertEquals(404, get("/unsigned.jnlp").status);
    }

    @Test
    public void aJarRequestGetsTheJarsBytesVersionAndLengthAndAnUnknownJarIsNotFound() throws Exception {
        Response r = get("/sas.analytics.emui.jar");
        assertEquals("application/java-archive", r.connection.getContentType());
        assertEquals("15.1", r.connection.getHeaderField("x-java-jnlp-version-id"));
        // The body must match the file that start() signed, byte for byte.
        assertArrayEquals(Files.readAllBytes(WebApplication.clientJar().toPath()), r.body);

        Response head = WebApplication.call("HEAD", "/sas.analytics.emui.jar", null);
        // HEAD returns no body, but its Content-Length must still equal the file's length.
        assertEquals(WebApplication.clientJar().length(), head.connection.getContentLengthLong());

        assertEquals(404, get("/absent.jar").status);
    }
}
