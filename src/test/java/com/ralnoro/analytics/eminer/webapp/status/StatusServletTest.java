package com.ralnoro.analytics.eminer.webapp.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import com.ralnoro.analytics.eminer.webapp.ServletCalls;
import com.ralnoro.analytics.eminer.webapp.ServletCalls.Response;

public class StatusServletTest {

    @Test
    public void theStatusPageShowsTheJwsConfigurationInTheRequestsLanguage() throws Exception {
        ServletCalls.configureJWS("App.JWS.MaxHeapSize", "3g", "App.JWS.EnvironmentURL", "http://host/environment.xml",
                "App.JWS.VMArguments", "em.test.flag=on");
        StatusServlet servlet = new StatusServlet();
        Response r = ServletCalls.call(servlet, "GET", "/status", Locale.CANADA_FRENCH);
        String page = r.text();

        assertEquals("text/html; charset=utf-8", r.headers.get("Content-Type"));
        assertEquals("fr", r.headers.get("Content-Language"));
        assertTrue(page, page.contains("<a id=\"jws_link\" href=\"main.jnlp\">"));
        assertTrue(page, page.contains("<td class=\"client_conf_value\">3g</td>"));
        assertTrue(page, page.contains("<td class=\"client_conf_value\">http://host/environment.xml</td>"));
        assertTrue(page, page.contains("<td class=\"client_conf_value\">em.test.flag=on</td>"));
    }
}
