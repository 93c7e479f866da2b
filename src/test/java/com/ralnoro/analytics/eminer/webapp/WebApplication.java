/*
 * Runs the project's web application in an embedded Jetty server for the web tests and gives them
 * HTTP helpers. The first call to url(), workspace(), clientJar(), call() or soap() runs start().
 * start() creates a temporary root under target, writes a one-entry client JAR and signs it with
 * the JDK's keytool and jarsigner, then starts Jetty on a free local port with src/main/webapp
 * overlaid by the root's web folder. It then points the workspace factory bean at a new folder and
 * installs a JVM-wide cookie manager. Later calls return at once, because base is set only as the
 * last step. call() sends one request and collects its status and body, and soap() builds an
 * envelope around a body and posts it through call().
 */
package com.ralnoro.analytics.eminer.webapp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.ralnoro.svcs.workspace.impl.LocalWorkspaceFactoryService;

/**
 * The shipped web application (src/main/webapp: web.xml and its Spring contexts) in a Jetty
 * server on 127.0.0.1, started once per JVM at /em, with a workspace folder of its own and the
 * signed client JAR that its jws.config names.
 */
public final class WebApplication {

    /** Status, headers and body of a response. */
    public static final class Response {
        /**
         * The HTTP status code; it is read first, because reading it is what sends the request.
         */
        public int status;
        /**
         * The connection is kept so tests can read the response headers.
         */
        public HttpURLConnection connection;
        /**
         * The response body; it is empty when the response has no stream to read.
         */
        public byte[] body;

        /**
         * Decodes the body as UTF-8, whatever charset the response declares.
         */
        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /**
     * Stays null until start() completes, so a start that fails part way runs the whole setup
     * again on the next call.
     */
    private static String base;
    private static File root;
    private static File clientJar;

    private WebApplication() {
    }

    /**
     * Synchronized, so concurrent first calls start only one server.
     */
    private static synchronized void start() throws Exception {
        if (base != null) {
            return;
        }
        // The target folder must already exist in the working directory, because
        // createTempDirectory does not create parent folders.
        root = Files.createTempDirectory(new File("target").toPath(), "webapp").toFile();
        // This folder sits under root/web, which becomes part of the web app's resources below, so
        // the JAR is served from WEB-INF/jws-lib.
        File lib = new File(root, "web/WEB-INF/jws-lib");
        lib.mkdirs();
        clientJar = new File(lib, "sas.analytics.emui.jar");
        // The JAR holds one entry with a single byte, enough to be signed and served.
        JarOutputStream out = new JarOutputStream(new FileOutputStream(clientJar));
        out.putNextEntry(new JarEntry("a/A.class"));
        out.write(1);
        out.close();
        File home = new File(System.getProperty("java.home"));
        // a Java 8 runtime lives in the jre folder of the JDK, beside the JDK's tools
        String bin = new File(home, "bin/jarsigner").exists() ? home + "/bin/" : home.getParent() + "/bin/";
        String store = new File(root, "keys.jks").getPath();
        // Creates a new RSA key pair, valid for 2 days, in a keystore inside root.
        run(bin + "keytool", "-genkeypair", "-keystore", store, "-storepass", "secret", "-keypass", "secret", "-alias",
                "signer", "-dname", "CN=Test Signer", "-keyalg", "RSA", "-validity", "2");
        // Signs the JAR in place, so clientJar() returns the signed file.
        run(bin + "jarsigner", "-keystore", store, "-storepass", "secret", clientJar.getPath(), "signer");

        QueuedThreadPool threads = new QueuedThreadPool();
        // Daemon threads let the JVM exit after the tests, because the server is never stopped.
        threads.setDaemon(true);
        Server server = new Server(threads);
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        WebAppContext app = new WebAppContext();
        app.setContextPath("/em");
        // The first folder that holds a requested path answers it, so src/main/webapp wins where
        // both folders hold the same path.
        app.setBaseResource(new ResourceCollection(new String[] { new File("src/main/webapp").getAbsolutePath(), new File(root, "web").getPath() }));
        // Classes are loaded from the test classpath before the web app's own.
        app.setParentLoaderPriority(true);
        // A failed start then throws from server.start() instead of only being logged.
        app.setThrowUnavailableOnStartupException(true);
        server.setHandler(app);
        server.start();
        File workspace = new File(root, "workspace");
        workspace.mkdirs();
        // The root Spring context exists only after server.start(), so the workspace root can be
        // set only at this point.
        WebApplicationContextUtils.getWebApplicationContext(app.getServletContext())
                .getBean(LocalWorkspaceFactoryService.class).setRoot(workspace);
        // HttpURLConnection shares this manager, so session cookies carry over from one call to
        // the next.
        CookieHandler.setDefault(new CookieManager());
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/em";
    }

    private static void run(String... command) throws Exception {
        // Errors are merged into the output, and all of it is read, so the child process cannot
        // block on a full pipe.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        while (p.getInputStream().read() != -1) {
            // drain
        }
        // A nonzero exit fails the start, and the exception names the command.
        if (p.waitFor() != 0) {
            throw new IllegalStateException(Arrays.toString(command));
        }
    }

    /** The base URL, http://127.0.0.1:port/em. */
    public static String url() throws Exception {
        start();
        return base;
    }

    /** The folder the workspace server stand-in works on. */
    public static File workspace() throws Exception {
        start();
        // This is the same folder that start() created and gave to the workspace factory.
        return new File(root, "workspace");
    }

    public static File clientJar() throws Exception {
        start();
        return clientJar;
    }

    /** Sends a request to the web application; headers are given as name, value, ... */
    public static Response call(String method, String path, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod(method);
        // Headers come in name and value pairs, so the count must be even; an odd count throws on
        // the last name.
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        // A null body sends nothing, which is how GET and HEAD requests are made.
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        Response r = new Response();
        r.connection = c;
        r.status = c.getResponseCode();
        // Statuses of 400 and up are read from the error stream, which can be null; the body then
        // stays empty.
        InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        r.body = bytes.toByteArray();
        return r;
    }

    /**
     * Posts a SOAP message with the given WS-Addressing action, extra header elements and body
     * to the services servlet.
     */
    public static Response soap(String action, String header, String body) throws Exception {
        // Every call gets a new random MessageID; the caller's header elements follow Action, To
        // and MessageID.
        String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:wsa=\"http://www.w3.org/2005/08/addressing\"><s:Header><wsa:Action>" + action
                + "</wsa:Action><wsa:To>" + url() + "/services</wsa:To><wsa:MessageID>urn:uuid:" + UUID.randomUUID()
                + "</wsa:MessageID>" + header + "</s:Header><s:Body>" + body + "</s:Body></s:Envelope>";
        return call("POST", "/services", envelope, "Content-Type", "text/xml; charset=utf-8");
    }
}
