/*
 * Tests three WebDAV behaviours. A resource made through a RemoteCollection gets a URL under its
 * collection. A DAVResource can be exported to and withdrawn from the RMI runtime. A Resource
 * whose first property request fails asks the server again on its next call; that test is answered
 * by an in-process HttpServer that is stopped in a finally block.
 */
package com.ralnoro.services.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class WebDAVResourcesTest {

    /** A resource made in a collection through its remote wrapper lies in that collection. */
    @Test
    public void resourceCreatedThroughRemoteCollection() throws Exception {
        RemoteCollection reports = new RemoteCollection(
                new Collection(new DAVResource("http://localhost/files/reports/")));
        // The child name is joined to the collection URL, which already ends in a slash:
        // .../reports/ + summary.txt.
        assertEquals("http://localhost/files/reports/summary.txt", reports.createResource("summary.txt").getURL());
    }

    /** A resource can be exported through the RMI runtime as the remote view it implements. */
    @Test
    public void resourceIsExportedThroughRMI() throws Exception {
        DAVResource resource = new DAVResource("http://localhost/files/summary.txt");
        // Port 0 lets the RMI runtime pick any free port; the test passes as long as export and
        // unexport throw nothing.
        UnicastRemoteObject.exportObject(resource, 0);
        UnicastRemoteObject.unexportObject(resource, true);
    }

    /** Properties a server failed to give on the first request are asked for again on the next. */
    @Test
    public void propertiesAreFetchedAgainAfterAFailedRequest() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 binds a free port; the real one is read back from getAddress when the resource
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:multistatus xmlns:D=\"DAV:\">"
                        + "<D:response><D:href>/files/summary.txt</D:href><D:propstat><D:prop>"
                        + "<D:displayname>Summary</D:displayname></D:prop><D:status>HTTP/1.1 200 OK</D:status>"
                        + "</D:propstat></D:response></D:multistatus>").getBytes("UTF-8");
                // The first request gets 503 with no body, and every later one gets a 207
                // multistatus holding one displayname property.
                boolean first = requests.incrementAndGet() == 1;
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(first ? 503 : 207, first ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                if (!first) {
                    out.write(body);
                }
                out.close();
            }
        });
        server.start();
        try {
            Resource summary = new Resource("http://localhost:" + server.getAddress().getPort() + "/files/summary.txt");
            try {
                summary.getProperties();
                fail("the failed request gave properties");
            } catch (DAVException expected) {
            }
            // One property, the display name, shows that the failed first answer was not kept as
            // the result.
            assertEquals(1, summary.getProperties().size());
        } finally {
            server.stop(0);
        }
    }
}
