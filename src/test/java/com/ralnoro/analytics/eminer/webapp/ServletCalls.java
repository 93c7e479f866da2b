package com.ralnoro.analytics.eminer.webapp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ralnoro.svcs.config.impl.LocalConfigurationService;

/** Calls a servlet the way a container does, with a web application folder and a recording response. */
public final class ServletCalls {

    public static final String JWS_COMPONENT = "Enterprise Miner JWS";

    /** Status code, headers (content type included) and body of a response. */
    public static final class Response {
        public int status = HttpServletResponse.SC_OK;
        public final Map<String, String> headers = new HashMap<String, String>();
        public final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private PrintWriter writer;

        public String text() {
            if (writer != null) {
                writer.flush();
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private ServletCalls() {
    }

    /** The JWS settings of the software component, as the configuration service hands them to the web application. */
    public static void configureJWS(String... settings) {
        Properties p = new Properties();
        for (int i = 0; i < settings.length; i += 2) {
            p.setProperty("app." + JWS_COMPONENT + ".setting." + settings[i], settings[i + 1]);
        }
        LocalConfigurationService config = new LocalConfigurationService();
        config.setProperties(p);
        new SoftwareComponentPropertiesForJWS(config, JWS_COMPONENT);
    }

    public static void init(HttpServlet servlet, final File webRoot) throws Exception {
        final ServletContext context = proxy(ServletContext.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Exception {
                File f = a != null && a.length == 1 && a[0] instanceof String ? new File(webRoot, (String) a[0]) : null;
                if (m.getName().equals("getRealPath")) {
                    return f.getPath();
                }
                return m.getName().equals("getResourceAsStream") && f.isFile() ? new FileInputStream(f) : null;
            }
        });
        servlet.init(proxy(ServletConfig.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return m.getName().equals("getServletContext") ? context : null;
            }
        }));
    }

    /** Sends a request for the URL http://host/em + servletPath with the given parameters (name, value, ...). */
    public static Response call(HttpServlet servlet, final String method, final String servletPath, final Locale locale,
            String... parameters) throws Exception {
        final Map<String, String[]> params = new LinkedHashMap<String, String[]>();
        for (int i = 0; i < parameters.length; i += 2) {
            params.put(parameters[i], new String[] { parameters[i + 1] });
        }
        HttpServletRequest request = proxy(HttpServletRequest.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                if (n.equals("getParameter")) {
                    String[] v = params.get(a[0]);
                    return v == null ? null : v[0];
                }
                return n.equals("getMethod") ? method : n.equals("getServletPath") ? servletPath
                        : n.equals("getContextPath") ? "/em" : n.equals("getParameterMap") ? params
                        : n.equals("getLocale") ? locale
                        : n.equals("getRequestURL") ? new StringBuffer("http://host/em" + servletPath) : null;
            }
        });
        final Response r = new Response();
        HttpServletResponse response = proxy(HttpServletResponse.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                String n = m.getName();
                if (n.equals("setStatus")) {
                    r.status = (Integer) a[0];
                } else if (n.equals("setContentType")) {
                    r.headers.put("Content-Type", (String) a[0]);
                } else if (n.matches("(set|add)(Date|Int)?Header")) {
                    r.headers.put((String) a[0], String.valueOf(a[1]));
                } else if (n.equals("containsHeader")) {
                    return r.headers.containsKey(a[0]);
                } else if (n.equals("setContentLength")) {
                    r.headers.put("Content-Length", String.valueOf(a[0]));
                } else if (n.equals("getOutputStream")) {
                    return new ServletOutputStream() {
                        public void write(int b) {
                            r.body.write(b);
                        }

                        public boolean isReady() {
                            return true;
                        }

                        public void setWriteListener(WriteListener l) {
                        }
                    };
                } else if (n.equals("getWriter")) {
                    return r.writer = new PrintWriter(new OutputStreamWriter(r.body, StandardCharsets.UTF_8));
                }
                return null;
            }
        });
        servlet.service(request, response);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, h);
    }
}
