package com.ralnoro.analytics.eminer.webapp.jws;

import com.ralnoro.analytics.eminer.webapp.util.ResourceBundleHandler;
import com.ralnoro.text.Message;
import com.ralnoro.webstart.element.JARElement;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet for serving JAR files to a JNLP client
 */
public class JARProviderServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;
  private static final String className = JARProviderServlet.class.getName();
  private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
  private static Logger logger = Logger.getLogger(className);
  private static final String JNLP_VERSION_ID = "x-java-jnlp-version-id";

    /**
     * Respond to a GET and HEAD request
     * @param req The HTTP servlet request
     * @param res The HTTP servlet response
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        String jarName;
        JARElement element;
        InputStream is;
        BufferedInputStream bis;
        byte[] buffer;
        OutputStream out;
        int bytesRead = -1;
        // check to see which jar was requested
        jarName = req.getServletPath();
        logger.debug("jar request: " + jarName);
        // Keeps only the last path segment as the lookup name; a path ending in '/' or without '/'
        // is used unchanged.
        int slashIndex = jarName.lastIndexOf('/');
        if(slashIndex != -1 && slashIndex + 1 != jarName.length()) {
            jarName = jarName.substring(slashIndex + 1);
        }
        // JAR entries are looked up by file name alone, so two JARs with the same name in
        // different directories cannot both be served.
        element = JWSConfiguration.getNameMap(getServletContext()).get(jarName);
        if(element == null) {
            logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.jar.not.found.fmt.txt", resourceBundleName),jarName));
            res.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // looks like we have a valid request, time to write the response
        res.setContentType("application/java-archive");
        // report the JAR version to the client when one is known
        String versionID = element.getVersion();
        if(versionID != null) {
            // JNLP clients match this header against the requested version.
            res.addHeader(JNLP_VERSION_ID, versionID);
        }
        Long lastMod = element.getLastModifiedTimestamp();
        if(lastMod == null) {
            // A missing timestamp is sent as epoch 0 for HEAD requests.
            lastMod = 0L;
        }
        // HEAD returns only metadata; GET streams the content and sends no Last-Modified header.
        if(req.getMethod().equals("HEAD")) {
            res.addDateHeader("Last-Modified", lastMod);
            res.setContentLength(element.getLength());
            return;
        }
        is = element.openStream();
        bis = new BufferedInputStream(is);
        try {
        // The content is copied in 32 KB chunks until read returns -1; read returns 0 only for a
        // zero-length buffer, which cannot happen here.
        buffer = new byte[32768];
        out = res.getOutputStream();
        while((bytesRead = bis.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, bytesRead);
        }
        out.flush();
        out.close();
        } finally {
            bis.close();
        }
    }
}
