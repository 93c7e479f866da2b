/*
 * Tests ServiceTicketValidator against a loopback HTTP server that answers CAS 2.0 validation and
 * proxy calls. validator() starts that server, records every request it gets, points the
 * validator's URL generator at it, and stores a proxy-granting ticket under its IOU. The tests
 * then read the recorded requests in order: the validation call comes first, then any proxy call.
 * Each test must call validator() before stop() runs, because stop() uses the server it creates.
 */
package com.ralnoro.svcs.security.authentication.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.proxy.ProxyGrantingTicketStorageImpl;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.TicketValidationException;
import org.junit.After;
import org.junit.Test;

import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.resolver.ServiceResolver;
import com.sun.net.httpserver.HttpServer;

/** Ticket validation against a sign-in service's CAS 2.0 calls served on the loopback interface. */
public class ServiceTicketValidatorTest {

    /**
     * Opening element with the cas namespace; every reply body starts with it and closes it.
     */
    private static final String CAS = "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>";

    /**
     * Requests in arrival order, as path plus decoded query, so assertions compare plain URLs.
     */
    private final List<String> requests = new ArrayList<String>();
    private HttpServer server;

    private ServiceTicketValidator validator() throws Exception {
        // Port 0 lets the system pick a free port; the prefix is built from the real port once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cas/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(query, "UTF-8"));
            String body;
            // The reply is chosen from the query: ST-1 gets success with user alice, IOU PGTIOU-1
            // and one listed proxy; pgt=PGT-1 gets proxy ticket PT-9; anything else gets an
            // INVALID_TICKET failure.
            if (query.contains("ticket=ST-1")) {
                body = CAS + "<cas:authenticationSuccess><cas:user>alice</cas:user>"
                        + "<cas:proxyGrantingTicket>PGTIOU-1</cas:proxyGrantingTicket><cas:proxies>"
                        + "<cas:proxy>https://portal/</cas:proxy></cas:proxies></cas:authenticationSuccess>"
                        + "</cas:serviceResponse>";
            } else if (query.contains("pgt=PGT-1")) {
                body = CAS + "<cas:proxySuccess><cas:proxyTicket>PT-9</cas:proxyTicket></cas:proxySuccess>"
                        + "</cas:serviceResponse>";
            } else {
                body = CAS + "<cas:authenticationFailure code='INVALID_TICKET'>ticket ST-2 not recognized"
                        + "</cas:authenticationFailure></cas:serviceResponse>";
            }
            // The header carries the byte count of the UTF-8 body.
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        final String prefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/cas";
        ServiceTicketValidator validator = new ServiceTicketValidator();
        // All three methods return the same prefix, so the recorded paths show that the validator
        // appends /proxyValidate and /proxy itself.
        validator.urlGenerator = new UrlGeneratorInterface() {
            public String getRootInternalUrl(String applicationName) {
                return prefix;
            }

            public String generateInternalUrl(String applicationName, String path, String query) {
                return prefix;
            }

            public String generateExternalUrl(String applicationName, String path, String query) {
                return prefix;
            }
        };
        validator.setServiceResolver(new ServiceResolver() {
            public String getService(String suffix, boolean external) {
                return "https://app/web/" + suffix;
            }
        });
        validator.proxyGrantingTicketStorage = new ProxyGrantingTicketStorageImpl();
        // Saving the pair beforehand lets the validator find PGT-1 for the IOU in the reply
        // without any callback to pgtUrl.
        validator.proxyGrantingTicketStorage.save("PGTIOU-1", "PGT-1");
        return validator;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aServiceTicketGivesTheUserAndAProxyGrantingTicketFromAnyProxy() throws Exception {
        Assertion assertion = validator().validate("ST-1", "https://app/web/page");
        AttributePrincipal principal = assertion.getPrincipal();
        assertEquals("alice", principal.getName());
        assertEquals("/cas/proxyValidate?pgtUrl=https://app/web/j_spring_cas_security_proxyreceptor"
                + "&ticket=ST-1&service=https://app/web/page", requests.get(0));
        // Asking for a proxy ticket makes the second request, which sends PGT-1 and gets PT-9.
        assertEquals("PT-9", principal.getProxyTicketFor("https://other/"));
        assertTrue(requests.get(1), requests.get(1).startsWith("/cas/proxy?") && requests.get(1).contains("pgt=PGT-1"));
    }

    @Test
    public void aTicketTheServiceRefusesFailsWithItsReason() throws Exception {
        try {
            validator().validate("ST-2", "https://app/web/page");
            fail();
        } catch (TicketValidationException e) {
            // The exception message is the text inside authenticationFailure.
            assertEquals("ticket ST-2 not recognized", e.getMessage());
        }
    }
}
