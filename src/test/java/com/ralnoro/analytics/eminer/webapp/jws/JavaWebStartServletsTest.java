package com.ralnoro.analytics.eminer.webapp.jws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralnoro.analytics.eminer.webapp.ServletCalls;
import com.ralnoro.analytics.eminer.webapp.ServletCalls.Response;

/**
 * The JNLP and JAR servlets of one deployed web application (the JAR list is read once per JVM):
 * the signed main JAR and an unsigned one under /jars.
 */
public class JavaWebStartServletsTest {

    @ClassRule
    public static TemporaryFolder web = new TemporaryFolder();

    private static File mainJar;

    @BeforeClass
    public static void deploy() throws Exception {
        File jars = web.newFolder("jars");
        mainJar = jar(new File(jars, "sas.analytics.emui.jar"));
        jar(new File(jars, "other.jar"));
        File home = new File(System.getProperty("java.home"));
        // a Java 8 runtime lives in the jre folder of the JDK, beside the JDK's tools
        String bin = new File(new File(home, "bin"), "jarsigner").exists() ? home + "/bin/" : home.getParent() + "/bin/";
        File store = new File(web.getRoot(), "keys.jks");
        run(bin + "keytool", "-genkeypair", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret",
                "-alias", "signer", "-dname", "CN=Test Signer", "-keyalg", "RSA", "-validity", "2");
        run(bin + "jarsigner", "-keystore", store.getPath(), "-storepass", "secret", mainJar.getPath(), "signer");
        File webInf = web.newFolder("WEB-INF");
        Files.write(new File(webInf, "jws.config").toPath(), ("jar.count=2\n"
                + "jar.0.type=webresource\njar.0.path=/jars/sas.analytics.emui.jar\njar.0.version=15.1\n"
                + "jar.1.type=webresource\njar.1.path=/jars/other.jar\n").getBytes("ISO-8859-1"));
        Files.write(new File(webInf, "jws.exclude.list").toPath(), new byte[0]);
        ServletCalls.configureJWS("App.JWS.MaxHeapSize", "3g", "App.JWS.VMArguments", "em.test.flag=on");
    }

    private static File jar(File file) throws Exception {
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
        out.putNextEntry(new JarEntry("a/A.class"));
        out.write(file.getName().getBytes("UTF-8"));
        out.close();
        return file;
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        while (p.getInputStream().read() != -1) {
            // drain
        }
        assertEquals(Arrays.toString(command), 0, p.waitFor());
    }

    private static Response jnlp(String path, String... parameters) throws Exception {
        JNLPProviderServlet servlet = new JNLPProviderServlet();
        ServletCalls.init(servlet, web.getRoot());
        return ServletCalls.call(servlet, "GET", path, null, parameters);
    }

    private static Response jar(String method, String path) throws Exception {
        JARProviderServlet servlet = new JARProviderServlet();
        ServletCalls.init(servlet, web.getRoot());
        return ServletCalls.call(servlet, method, path, null);
    }

    @Test
    public void theMainJnlpLaunchesTheSignedMainJarWithTheConfiguredSettingsAndListsTheUnsignedOne() throws Exception {
        Response r = jnlp("/main.jnlp");
        String main = r.text();
        assertEquals("application/x-java-jnlp-file; charset=utf-8", r.headers.get("Content-Type"));
        assertTrue(main, main.contains("codebase=\"http://host/em/\""));
        assertTrue(main, main.contains("<all-permissions />"));
        assertTrue(main, main.contains("max-heap-size=\"3g\""));
        assertTrue(main, main.contains("<property name=\"jnlp.dmine.em.test.flag\" value=\"on\"/>"));
        assertTrue(main, main.contains("<jar href=\"sas.analytics.emui.jar\" main=\"true\" version=\"15.1\" />"));
        assertTrue(main, main.contains("<extension href=\"unsigned.jnlp\" />"));
        assertTrue(main, main.contains("main-class=\"com.ralnoro.analytics.eminer.visuals.Main\""));

        String unsigned = jnlp("/unsigned.jnlp").text();
        assertTrue(unsigned, unsigned.contains("<jar href=\"other.jar\" />") && unsigned.contains("<component-desc />"));
        assertFalse(unsigned, unsigned.contains("all-permissions") || unsigned.contains("jnlp.dmine."));
    }

    @Test
    public void onlyValidProjectAndDiagramIdsAndNoCallerSessionKeyReachTheJnlp() throws Exception {
        String main = jnlp("/main.jnlp", "projectId", "A5ABCDEF.AP000001", "diagramId", "EMWS3",
                "dminemid.launch.method", "clone", "dminemid.launch.session.key", "stolen").text();
        assertTrue(main, main.contains("<property name=\"jnlp.dmine.em.project.open.id\" value=\"A5ABCDEF.AP000001\"/>"));
        assertTrue(main, main.contains("<property name=\"jnlp.dmine.em.diagram.open.id\" value=\"EMWS3\"/>"));
        assertFalse(main, main.contains("stolen") || main.contains("dminemid.launch."));

        assertEquals(400, jnlp("/main.jnlp", "projectId", "A5ABCDEF").status);
        assertEquals(400, jnlp("/main.jnlp", "diagramId", "EMWS3x").status);
        assertEquals(404, jnlp("/signed1.jnlp").status);
    }

    @Test
    public void aJarRequestGetsTheJarsBytesAndVersion() throws Exception {
        Response r = jar("GET", "/jars/sas.analytics.emui.jar");
        assertEquals("application/java-archive", r.headers.get("Content-Type"));
        assertEquals("15.1", r.headers.get("x-java-jnlp-version-id"));
        assertArrayEquals(Files.readAllBytes(mainJar.toPath()), r.body.toByteArray());
    }

    @Test
    public void aHeadRequestGetsTheJarsDateAndLengthAndAnUnknownJarIsNotFound() throws Exception {
        Response head = jar("HEAD", "/jars/sas.analytics.emui.jar");
        assertEquals(String.valueOf(mainJar.lastModified()), head.headers.get("Last-Modified"));
        assertEquals(String.valueOf(mainJar.length()), head.headers.get("Content-Length"));

        assertEquals(404, jar("GET", "/jars/absent.jar").status);
    }
}
