package com.ralnoro.analytics.eminer.webapp.jws;

import com.ralnoro.analytics.eminer.webapp.SoftwareComponentPropertiesForJWS;
import com.ralnoro.analytics.eminer.webapp.util.ResourceBundleHandler;
import com.ralnoro.framework.commons.holders.SessionHolder;
import com.ralnoro.svcs.authentication.client.CloneFailureException;
import com.ralnoro.svcs.authentication.client.CloneService;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.text.Message;
import com.ralnoro.webstart.element.JARElement;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Web Application for delivering JNLP files to Java Web Starts clients. There are three kinds of JNLP
 * files served up by this application:
 * <ul>
 * <li>The main JNLP identifies the main section of the JWS application, the majority
 * of the code.</li>
 * <li>An unsigned JNLP file references core jar files that are not signed.</li>
 * <li>A set of signed JNLP file containing the external JAR files. When multiple certificates
 * are involved, then multiple files are delivered here.</li>
 * </ul>
 */
public class JNLPProviderServlet extends HttpServlet
{
    private static final long serialVersionUID = 2;

    /*
     * Debug
     */
    private static final String className = JNLPProviderServlet.class.getName();

    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources"; 

    private static Logger logger = Logger.getLogger(className);

    /*
     * Properties customization section
     */
    private final static String launchKeyPrefix = "dminemid.launch.";
    

    /*
     * Configuration
     */

    /** 
     * Path in WAR to file containing the em logo for the Java Web Start GUI  
     */
    private final static String iconPath = "images/emlogo.gif";

    /** 
     * Path in WAR to the file containing the SAS logo in large format for the 
     * JWS splash screen  
     */
    private final static String splashPath = "images/saslogo.gif";

    /** 
     * Request parameter naming the project to open.  Must be two groups of 8 alphanumeric
     * characters separated by a period.
     */
    private static final String PROJECT_ID_URI_PARAMETER = "projectId";

    /** 
     * Request parameter naming the diagram to open.  Must be "EMWS" optionally followed by
     * decimal digits.
     */
    private static final String DIAGRAM_ID_URI_PARAMETER = "diagramId";

    /** 
     * Name of the main jar file that initiates the Java Web Start process 
     */
    private final static String mainJar = "sas.analytics.emui.jar";

    /** 
     * Name of the class implementing the main method 
     */
    private final static String mainClass = "com.ralnoro.analytics.eminer.visuals.Main";

    /** 
     * Minimum Java version to be used for JVM selection 
     */
    private final static String javaVersion = "1.6+";

    /**
     * Key for request parameter used to determine session propagation method
     */
    private final static String keyLaunchMethod = launchKeyPrefix + "method";

    /**
     * Key for request parameter used to pass session key
     */
    private final static String keyLaunchSessionKey = launchKeyPrefix + "session.key";

    /*
     * Data
     */

    /**
     * VM arguments to be inserted into the JNLP files
     */
    private Properties vmArgs = null;

    /*
     * Internal Data
     */

    private JARElement mainElement = null;

    private HashMap<String, JNLPProfile> profiles = null;
    
    private List<String> extensionHrefs = null;
 
    /**
     * Generate a JNLP file based on the current configuration
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        ServletContext context = getServletContext();
        if(extensionHrefs == null) {
            initialize(context);
        }
 
        String path = req.getServletPath();

        // A missing projectId passes validation; any other value must match two groups of 8
        // alphanumerics joined by a period, else the request gets 400.
        String projectId = req.getParameter(PROJECT_ID_URI_PARAMETER);
        if ( !isValidProjectId(projectId) ) {
            logger.warn( Message.format(ResourceBundleHandler.getRBString("warn.project.id.parameter.invalid.fmt.txt", resourceBundleName), projectId) );
            res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }

        // Checked independently of projectId, but a diagramId is only written into the JNLP when a
        // projectId is also present.
        String diagramId = req.getParameter(DIAGRAM_ID_URI_PARAMETER);
        if ( !isValidDiagramId(diagramId) ) {
            logger.warn( Message.format(ResourceBundleHandler.getRBString("warn.diagram.id.parameter.invalid.fmt.txt", resourceBundleName), diagramId) );
            res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }

        // Profiles are keyed by servlet path, e.g. "/main.jnlp", "/unsigned.jnlp",
        // "/signed1.jnlp"; any other path gets 404.
        JNLPProfile profile = profiles.get(path);
        if(profile == null) {
            logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.jnlp.not.found.fmt.txt", resourceBundleName), path));
            res.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
 
        StringBuffer sbuf = req.getRequestURL();
        int clip = sbuf.lastIndexOf(path);
        String baseURL = sbuf.substring(0, clip);

        res.setCharacterEncoding("utf-8");
        res.setContentType("application/x-java-jnlp-file; charset=utf-8");
        
        // Version id of the delivered JNLP file
        res.addHeader("x-java-jnlp-version-id", "15.1");
       
        // add some security constraints
        res.setHeader( "X-Content-Type-Options", "nosniff" );    // turns off mime type sniffing
        res.setHeader( "X-XSS-Protection", "1" );
    
        res.setHeader( "Content-Security-Policy", "default-src 'self'; " + 
        		"script-src 'self' 'unsafe-inline' 'unsafe-eval'; " +
        		"img-src 'self' *.vendor.example data:; " +
        		"style-src 'self' 'unsafe-inline'; " +
        		"child-src 'self' data: mailto;" );
        
        // HEAD requests stop here with the headers only; the JNLP body is never built for them.
        if( req.getMethod().equals("HEAD") ) {
            res.addDateHeader("Last-Modified", System.currentTimeMillis());
            return;
        }
        
        JNLPBuilder builder = new JNLPBuilder();
        
        builder.title = profile.type.information.title;
        builder.vendor = profile.type.information.vendor;
        builder.description = profile.type.information.longDescription;
        builder.shortDescription = profile.type.information.shortDescription;
        builder.pageCodebase = baseURL;
        if(!builder.pageCodebase.endsWith("/")) {
            builder.pageCodebase += '/';
        }
        builder.pageHref = null;
        // A profile asks for permissions only when its jars carry a certificate, so the unsigned
        // profile never does.
        builder.requestPermissions = profile.certificate != null;
        builder.component = profile.type != JNLPType.MAIN;

        SoftwareComponentPropertiesForJWS componentProp = new SoftwareComponentPropertiesForJWS();
        
        // Only the main JNLP carries heap size, icon, splash, main class, Java version and the
        // extension list; component JNLPs list just their jars.
        if (builder.component == false) {
            //  Special settings applied only to the main jnlp
            builder.maxHeapSize = componentProp.getOptions().getProperty("dminemid.max.heap.size", "1024m" );
            builder.homepageHref = req.getContextPath();
            builder.iconHref = iconPath;
            builder.splashHref = splashPath;
            builder.mainClass = mainClass;
            builder.javaVersion = javaVersion;
            builder.extensionHref.addAll(this.extensionHrefs);               
        }
        
        // Request properties and VM arguments are added only to signed JNLPs, so the unsigned JNLP
        // never receives a session key.
        if(builder.requestPermissions) {

            // Rebuilt on every signed request, replacing the shared field, so configuration
            // changes are picked up per request.
            obtainVMArgs( componentProp );
            
            Map<String, String[]> m = req.getParameterMap();
            for (String key : m.keySet()) {
                String[] values = m.get(key);
                if( logger.isDebugEnabled()) {    
                    StringBuffer buf = new StringBuffer();
                    for (String val : values) {
                        buf.append(val).append(",");
                    }
                    if (buf.length() == 0) buf.append(",");     // Value is empty, put back comma separator
                    // The session key value is masked so it never reaches the log.
                    String shown = key.equals(keyLaunchSessionKey) ? "***" : buf.substring(0,buf.length()-1);
                    logger.debug("Request Property: [" + key + "]=[" + shown + "]");
                }

                // Add allowed JNLP dynamic properties
                if(values.length == 1 &&
                    ( key.equals(keyLaunchMethod) || key.equals(keyLaunchSessionKey) ) ) 
                {
                    builder.properties.setProperty(key, values[0]);
                }
            }

            //
            //  Deal with session propogation
            //
            String method = builder.properties.getProperty(keyLaunchMethod);
            // Both caller-supplied values are removed before being reinstated, so a raw session
            // key from the request is never passed through; only a cloned key is written.
            builder.properties.remove(keyLaunchMethod);
            builder.properties.remove(keyLaunchSessionKey);
            if (method != null) {
                method = method.toUpperCase();
                if (method.equals("NONE")) {
                    logger.info("Caller explicitly requests no session propagation");
                } else if (method.equals("CLONE")) {
                    // Cloning needs a current session; without one, or without a clone service or
                    // key, the JNLP is produced with no session propagation.
                    if (SessionHolder.get() != null) {
                        CloneService cloneSvc = getCloneService();
                        if (cloneSvc != null) {
                            try {
                                String cloneKey = cloneSvc.cloneCurrentSession();
                                if (cloneKey != null) {
                                    builder.properties.setProperty(keyLaunchMethod, "INHERIT");
                                    builder.properties.setProperty(keyLaunchSessionKey, cloneKey);
                                    logger.info("Session cloning requested and done");
                                } else {
                                    logger.error("cloneCurrentSession returned a null cloneKey -- ignoring");
                                }
                            } catch (CloneFailureException ex) {
                                logger.error("Session cloning requested, but clone request failed -- ignoring", ex);
                            }
                        } else {
                            logger.error("Can't find the clone service -- ignoring.");
                        }
                    } else {
                        logger.warn("Session cloning requested, but caller provided no session -- ignoring");
                    }
                } else {
                    logger.error("Unsupported launch method specified (" + method + ") -- ignoring");
                }

            }            
            
            //  Merge options determined at container level into the request properties;
            //  done last so they override values set above.
            synchronized (this) {
            for( Object key: vmArgs.keySet() ) {
                // Applied after the session handling, so a VM argument with the same name
                // overrides the launch method or key.
                builder.properties.setProperty( (String) key, vmArgs.getProperty((String) key) );
            }
            }
        }
        
        //
        //  Handle special em.project.open.id / em.diagram.open.id parameters
        //
        if (projectId != null) {
            builder.properties.setProperty("em.project.open.id", projectId);
            if (diagramId != null) {
                builder.properties.setProperty("em.diagram.open.id", diagramId);
            }
        }

        /*
         * Iterate over all of our JAR files and add them
         * to the JNLP file.
         */
        Collection<JARElement> nativeJars = JWSConfiguration.getNativeJars(context);
        // Each member jar is eager; its native flag comes from the shared native set and only the
        // main jar is marked main.
        for(JARElement elem : profile.members) {
            JNLPBuilder.JAREntry entry = new JNLPBuilder.JAREntry();
            entry.href = elem.getName();
            entry.lazy = false;
            entry.nativeJar = nativeJars.contains(elem);
            entry.main = elem == mainElement;
            entry.version = elem.getVersion();
            builder.jars.add(entry);
        }
    
        /*
         * Write the JNLP contents to the writer
         */
        String outjnlp = builder.toString();
        // The generated JNLP is not logged when it carries a session key
        if(logger.isDebugEnabled() && builder.properties.getProperty(keyLaunchSessionKey) == null) {
            logger.debug("Generated JNLP for " + path + ":\n" + outjnlp);
        } 
        
        PrintWriter out = res.getWriter();
        out.println(outjnlp);
        out.close();
    }
    
    /**
     * Is the given projectId a valid project metadata id?
     */
    private boolean isValidProjectId(String projectId) {
        String METADATA_ID_PATTERN = "[a-zA-Z0-9]{8}\\.[a-zA-Z0-9]{8}";
        // Null counts as valid because the parameter is optional.
        return ( projectId == null || projectId.matches(METADATA_ID_PATTERN) );                
    }

    /**
     * Is the given diagramId a valid diagram metadata id?
     */
    private boolean isValidDiagramId(String diagramId) {
        String DIAGRAM_ID_PATTERN = "EMWS[0-9]*";
        // Matches "EMWS" alone as well as "EMWS" with trailing digits, e.g. "EMWS12"; null is
        // valid.
        return ( diagramId == null || diagramId.matches(DIAGRAM_ID_PATTERN) );
    }

    /**
     * One of the types of JNLP files supported here.
     */
    private enum JNLPType
    {
        MAIN("main"),
        AUX("signed"),
        UNSIGNED("unsigned");

        public final JNLPInformation information;

        /**
         * Titles and descriptions are read from the resource bundle once, when the enum is first
         * used.
         */
        JNLPType(String key) {
            information = new JNLPInformation();
            information.title = ResourceBundleHandler.getRBString("jnlp." + key + ".title.txt", resourceBundleName);
            information.vendor = ResourceBundleHandler.getRBString("jnlp.vendor.txt", resourceBundleName);
            information.longDescription = ResourceBundleHandler.getRBString("jnlp." + key + ".desc.long.txt", resourceBundleName);
            information.shortDescription = ResourceBundleHandler.getRBString("jnlp." + key + ".desc.short.txt", resourceBundleName);
     }
    }

    /**
     * Information about a JNLP file to be presented to the user.
     */
    private static class JNLPInformation
    {
        public String title;
        public String vendor;
        public String longDescription;
        public String shortDescription;
    }

    /**
     * A single JNLP profile, potentially including multiple
     * jar files described in the associated path.
     */
    private static class JNLPProfile
    {
        public final Certificate certificate;
        public final String path;
        public final JNLPType type;
        public final Collection<JARElement> members;

        public JNLPProfile(JNLPType type, String key, Collection<JARElement> members) {
            this.type = type;
            path = "/" + key + ".jnlp";
            this.members = members;
            Certificate cert = null;
            // The certificate of the last member is kept; members of signed profiles share one
            // certificate, and unsigned jars leave it null.
            for(JARElement elem : members) {
                cert = elem.getPrincipalCertificate();
            }
            certificate = cert;
        }
    }


    /** 
    * Get or create the JNLP-related resources to be served by this application 
    */
    private synchronized void initialize(ServletContext context) {
        // Rechecked under the lock so concurrent first requests build the profiles only once.
        if(extensionHrefs != null) {
            return;
        }
        Map<Certificate, Collection<JARElement>> map = JWSConfiguration.getCertificateMap(context);
        Certificate mainCert = null;
        // Stops at the first jar named like the main jar, ignoring case, in any certificate group;
        // its group becomes the main profile.
        obtain_main: {
            for(Certificate cert : map.keySet()) {
                for(JARElement elem : map.get(cert)) {
                    if(!elem.getName().equalsIgnoreCase(mainJar)) {
                        continue;
                    } else {
                        mainElement = elem;
                        mainCert = cert;
                        break obtain_main;
                    }
                }            
            }
        }
        // A main jar absent from the signed groups fails initialization, so no JNLP can be served.
        if(mainElement == null) {
            throw new IllegalStateException(Message.format(ResourceBundleHandler.getRBString("error.main.jar.missing.or.not.signed.fmt.txt", resourceBundleName), mainJar));
        }
        profiles = new HashMap<String, JNLPProfile>();
        JNLPProfile mainProfile = new JNLPProfile(JNLPType.MAIN, "main", map.get(mainCert));
        profiles.put(mainProfile.path, mainProfile);
        JNLPProfile unsignedProfile = new JNLPProfile(JNLPType.UNSIGNED, "unsigned", JWSConfiguration.getUnsignedJars(context));
        // An unsigned profile with no jars is not registered, so "/unsigned.jnlp" returns 404.
        if(false == unsignedProfile.members.isEmpty()) {
            profiles.put(unsignedProfile.path, unsignedProfile);
        }
        // Other certificates are numbered from 1, e.g. two extra certificates give signed1.jnlp
        // and signed2.jnlp; id ends one past the last number.
        int id = 1;
        for(Certificate cert : map.keySet()) {
            if(cert == mainCert) continue;
            JNLPProfile profile = new JNLPProfile(JNLPType.AUX, "signed" + id, map.get(cert));
            profiles.put(profile.path, profile);
            id++;        
        }
        extensionHrefs = new ArrayList<String>();
        // Must match the keys built above so each extension href resolves to a registered profile.
        for(int i = 1; i < id; i++) {
            extensionHrefs.add("signed" + i + ".jnlp");
        }
        if( !unsignedProfile.members.isEmpty() ) {
            extensionHrefs.add("unsigned.jnlp");
        }        
    }

    /**
     * System properties to be added to the JNLP file to fill in the
     * VM arguments section.
     */
    private synchronized void obtainVMArgs( SoftwareComponentPropertiesForJWS componentProp ) {
        Properties options = componentProp.getOptions();
        Properties vmArgs = componentProp.getVMArgs();
        this.vmArgs = new Properties();
        
        //  Fixed value properties
        this.vmArgs.put( "em.wip.enable", "Y" );
        this.vmArgs.put( "em.wip.desktop", "Y" );
        this.vmArgs.put( "em.wip.scaledown", "N" );

        //  Configurable properties
        setIfPresent( this.vmArgs, options, "sas.env.definition.location" );
        setIfPresent( this.vmArgs, options, "dminemid.default.environment" );
        setIfPresent( this.vmArgs, options, "dminemid.lock.environment" );

        //  Keep alive parameters
        setIfPresent( this.vmArgs, options, "dminemid.keepaliveperiod.securitycontext" );
        setIfPresent( this.vmArgs, options, "dminemid.keepaliveperiod.statefulservice" );
        setIfPresent( this.vmArgs, options, "dminemid.keepaliveperiod.iwa" );
        setIfPresent( this.vmArgs, options, "dminemid.keepalivetarget.em" );
        setIfPresent( this.vmArgs, options, "dminemid.keepalivetarget.wip" );
  
        //  Imports
        setIfPresent( this.vmArgs, options, "dminemid.importgroup.content" );
        setIfPresent( this.vmArgs, options, "dminemid.importgroup.em" );
        setIfPresent( this.vmArgs, options, "dminemid.importgroup.wip" );
       	
        //  Miscellaneous  
       	try {
       	    // The registration is looked up by the WIP keep-alive target; if not found, the
       	    // inject-environment and registry URL properties are left out and only a warning is
       	    // logged.
       	    ApplicationRegistration regSvcs = componentProp.getConfigService().getRegistration(options.getProperty( "dminemid.keepalivetarget.wip" ) );
            setIfPresent( this.vmArgs, options, "dminemid.inject.sas.environment" );
            // A null registration gives an empty registry URL rather than omitting the property.
            this.vmArgs.put( "wip.service.registry.url", (regSvcs!=null ? regSvcs.getExternalUrl()+"/remote/ServiceRegistry" : "") );
		} catch (ApplicationNotFoundException e) {
		    String msg = e.getLocalizedMessage();
            if( msg == null || "".equals(msg) ) msg = e.toString();
		    logger.warn(msg);
		}

		//  Now go through properties entered directly into JWS
        for( Map.Entry<Object,Object> e: vmArgs.entrySet() ) {
            this.vmArgs.setProperty( (String) e.getKey(), (String) (e.getValue()) );
        }
    }

    /**
     * Copies the named option into the target only when it is set.
     */
    private static void setIfPresent( Properties target, Properties source, String key ) {
        String value = source.getProperty( key );
        if( value != null ) {
            target.setProperty( key, value );
        }
    }

    /**
     * Returns null when no CloneService bean exists; with several, the first name returned is
     * used.
     */
    private CloneService getCloneService() {
        ApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
        String names[] = context.getBeanNamesForType(CloneService.class);
        if( names.length == 0 ) {
            return null;
        }
        return (CloneService) context.getBean(names[0]);
    }
   
}
