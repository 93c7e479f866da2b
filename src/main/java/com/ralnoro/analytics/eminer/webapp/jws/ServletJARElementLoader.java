/*
 * Supplies JAR elements to the JAR config loader by turning one properties entry into a
 * file-backed element, resolving the entry's web-application path to a filesystem path through the
 * servlet context.
 */
package com.ralnoro.analytics.eminer.webapp.jws;

import com.ralnoro.webstart.element.JARElement;
import com.ralnoro.webstart.element.JARFileElement;
import com.ralnoro.webstart.loader.AbstractJARElementLoader;
import com.ralnoro.webstart.util.PropertiesUtility;

import java.io.File;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Loader extension to enable JNLP JAR resource to obtain their
 * resources from a webapp context.
 */
public class ServletJARElementLoader extends AbstractJARElementLoader
{
    private final ServletContext context;

    public ServletJARElementLoader(ServletContext context) {
        this.context = context;
    }

    @Override
    public JARElement loadElement(Properties p, String keyBase)
    {
        // Each key is the given prefix plus a suffix, e.g. keyBase "a." reads "a.name", "a.path"
        // and "a.version"; only the path is required.
        final String name = PropertiesUtility.getStringProperty(p, keyBase + "name", false);
        final String path = super.getRequiredString(p, keyBase + "path");
        final String version = PropertiesUtility.getStringProperty(p, keyBase + "version", false);

        try {
            // Any failure here, including a path with no real filesystem location, is rethrown as
            // IllegalStateException.
            File jarFile = new File(context.getRealPath(path));
            JARFileElement jarFileElement = new JARFileElement(jarFile, name, version);
            return jarFileElement;
        }
        catch(Throwable t) {
            throw new IllegalStateException(t);
        }
    }
}
