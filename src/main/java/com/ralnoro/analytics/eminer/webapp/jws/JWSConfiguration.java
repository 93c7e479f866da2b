/*
 * Loads the web-start JAR list from /WEB-INF/jws.config once, drops JARs named in
 * /WEB-INF/jws.exclude.list or found to have no content, marks JARs holding ".dll" entries as
 * native, and indexes the rest by name and by signing certificate. Each public getter triggers the
 * one-time initialize on first use and then returns the shared static collection itself, so every
 * caller sees the same objects. Load failures surface as IllegalStateException from whichever
 * getter ran first.
 */
package com.ralnoro.analytics.eminer.webapp.jws;

import com.ralnoro.analytics.eminer.webapp.util.ResourceBundleHandler;
import com.ralnoro.text.Message;
import com.ralnoro.webstart.JARConfigLoader;
import com.ralnoro.webstart.JWSUtility;
import com.ralnoro.webstart.element.JARElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * Reads the JNLP resource list and organizes the associated JAR files into
 * groups, such as by their certificate. 
 */
public abstract class JWSConfiguration {

    private static final String className = JWSConfiguration.class.getName();

    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources"; 

    private static Logger logger = Logger.getLogger(className);
    /**
     * Set to true only as the final step of initialize, after every collection below has been
     * assigned; the getters test it without locking.
     */
    private static boolean initialized = false;
    private static Collection<JARElement> jars = null;
    private static Map<String, JARElement> nameMap = null;
    private static Map<Certificate, Collection<JARElement>> certificateMap = null;
    private static Collection<JARElement> unsigned = null;
    private static Collection<JARElement> nativeJars = null;

    /**
     * Every getter follows the same pattern: load on first use, then hand back the shared static
     * instance rather than a copy.
     */
    public static Map<String, JARElement> getNameMap(ServletContext context) {
        if(! initialized) {
            initialize(context);
        }
        return nameMap;
    }

    public static Map<Certificate, Collection<JARElement>> getCertificateMap(ServletContext context) {
        if(! initialized) {
            initialize(context);
        }
        return certificateMap;
    }

    public static Collection<JARElement> getJars(ServletContext context) {
        if(! initialized) {
            initialize(context);
        }
        return jars;
    }

    public static Collection<JARElement> getNativeJars(ServletContext context) {
        if(! initialized) {
            initialize(context);
        }
        return nativeJars;
    }

    public static Collection<JARElement> getUnsignedJars(ServletContext context) {
        if(! initialized) {
            initialize(context);
        }
        return unsigned;
    }

    private static synchronized void initialize(ServletContext context)
    {
        // Re-check under the class lock: a thread that passed a getter's unlocked check while
        // another thread was loading waits here and then returns without loading a second time.
        if(initialized) return;
        
        logger.info(ResourceBundleHandler.getRBString("status.initialize.txt", resourceBundleName));
        
        JARConfigLoader loader = new JARConfigLoader();
        // The "webresource" delegate lets jws.config entries resolve their JARs from paths inside
        // the web application.
        loader.addLoaderDelegate("webresource", new ServletJARElementLoader(context));
        jars = loader.load(context.getResourceAsStream("/WEB-INF/jws.config"), null);
        
        HashSet<String> excludes = new HashSet<String>();
        try {
            logger.info(ResourceBundleHandler.getRBString("status.exclusion.list.txt", resourceBundleName));
            // Each trimmed, non-blank line names one JAR to drop, matched exactly against the
            // element name.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResourceAsStream("/WEB-INF/jws.exclude.list")));
            String line = null;
            while((line = reader.readLine()) != null) {
                line = line.trim();
                if(line.length() > 0) {
                    if(logger.isInfoEnabled()) {
                        logger.info("   " + line);    
                    }
                    excludes.add(line);
                }
            }
            reader.close();        
        } catch(IOException ex) {
            // Wrapped as an unchecked exception so it can escape the getters; initialized stays
            // false, so a later getter call attempts the whole load again.
            throw new IllegalStateException(ex);
        }
        nativeJars = new HashSet<JARElement>();
        try {
            // Removals are gathered here and applied after the loop, since removing from jars
            // during the for-each would disturb the iteration.
            HashSet<JARElement> remove = new HashSet<JARElement>();
            for(JARElement elem : jars) {
                if(excludes.contains(elem.getName())) {
                    logger.info(Message.format(ResourceBundleHandler.getRBString("status.remove.excluded.jars.fmt.txt", resourceBundleName), elem.getName()));
                    remove.add(elem);
                } else if(JWSUtility.isJarEmpty(elem.openStream(), true)) {
                    logger.warn(Message.format(ResourceBundleHandler.getRBString("status.remove.contentless.jars.fmt.txt", resourceBundleName), elem.getName()));
                    remove.add(elem);
                } else if (jarContainsNativeCode(elem)) {
                    logger.info(Message.format(ResourceBundleHandler.getRBString("status.jar.contains.native.code.fmt", resourceBundleName), elem.getName()));
                    nativeJars.add(elem);
                }
            }
            jars.removeAll(remove);
        } catch(IOException ex) {
            throw new IllegalStateException(ex);
        }
        // Built from the filtered list, so removed JARs appear in none of the name map,
        // certificate map or unsigned set.
        nameMap = JWSUtility.mapByName(jars);
        unsigned = new HashSet<JARElement>();
        // An empty set is passed in alongside the JARs and kept as the collection returned by
        // getUnsignedJars.
        certificateMap = JWSUtility.classifyBySignature(jars, unsigned);
        initialized = true;
    }

    /**
     * Return true if input jar contains native code, false otherwise   
     */
    private static boolean jarContainsNativeCode(JARElement jar) {

        // Suffix match is case-sensitive: "lib/a.dll" counts as native, "lib/A.DLL" does not.
        final String NATIVE_CODE_SUFFIX = ".dll";
        boolean result = false;
        InputStream inputStream = jar.openStream();
        JarInputStream jis = null;
        try {
            jis = new JarInputStream(inputStream);
        } catch(IOException e) {
            logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.unable.to.determine.if.native.jar.fmt", resourceBundleName), jar.getName()));
        }
        if (jis != null) {
            try {
                // Scanning stops at the first matching entry.
                for(JarEntry e; ((e = jis.getNextJarEntry()) != null); ) {
                    if (e.getName() != null) {
                        if (e.getName().endsWith(NATIVE_CODE_SUFFIX)) {
                            result = true;
                            break;
                        }
                    }
                }
            } catch( IOException e ) {
                // A read error is only logged; the method returns whatever was found before it, so
                // a damaged JAR is treated as non-native instead of aborting initialization.
                logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.unable.to.examine.jar.entry.fmt", resourceBundleName), jar.getName()));
            } 
        } else {
            logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.null.jar.input.stream.fmt", resourceBundleName), jar.getName()));
        }
        return result;
    }
}
