/*
 * Tests the status page at /status. With Accept-Language fr-CA, it must answer UTF-8 HTML with
 * Content-Language fr and show the JNLP link, the client description, a build name starting with
 * "eminer-", and the 1024m heap setting.
 */
package com.ralnoro.analytics.eminer.webapp.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralnoro.analytics.eminer.webapp.WebApplication;
import com.ralnoro.analytics.eminer.webapp.WebApplication.Response;

public class StatusServletTest {

    @Test
    public void theStatusPageShowsTheBuildAndJwsConfigurationInTheRequestsLanguage() throws Exception {
        Response r = WebApplication.call("GET", "/status", null, "Accept-Language", "fr-CA");
        String page = r.text();

        // Spaces are removed, so "text/html; charset=UTF-8" and "text/html;charset=utf-8" both
        // match.
        assertEquals("text/html;charset=utf-8", r.connection.getContentType().toLowerCase().replace(" ", ""));
        // The region is dropped: fr-CA is answered as fr.
        assertEquals("fr", r.connection.getHeaderField("Content-Language"));
        assertTrue(page, page.contains("<a id=\"jws_link\" href=\"main.jnlp\">"));
        assertTrue(page, page.contains("<td class=\"desc_value\">Data Mining Client JWS</td>"));
        assertTrue(page, page.contains("<td class=\"desc_value\">eminer-"));
        assertTrue(page, page.contains("<td class=\"client_conf_value\">1024m</td>"));
    }
}
