package com.ralnoro.swing.login;

import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.swing.login.context.ServiceRegistryContextFactoryInterface;
import com.ralnoro.swing.login.context.SimpleServiceRegistryContextFactory;
import com.ralnoro.swing.login.session.LogonSessionHandler;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.svcload.SpringContextServiceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.EnumSet;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.support.BeanDefinitionReader;
import org.springframework.beans.factory.support.PropertiesBeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

/**
 * Utility class for logon operations.  
 *
 */
public abstract class LogonUtil {

    private static final Logger logger = Logger.getLogger(LogonUtil.class);
    private static String generatedLoginConfigFilePath = null;


    /**
     * These sets are shared and handed to callers, so a caller changing a returned set changes
     * what every later negotiation returns.
     */
    private static Set<AuthenticationMethod> CREDENTIAL_ONLY =
            EnumSet.of(AuthenticationMethod.CREDENTIAL);
    private static Set<AuthenticationMethod> IWA_ONLY =
            EnumSet.of(AuthenticationMethod.IWA);
    private static Set<AuthenticationMethod> IWA_OR_CREDENTIAL =
            EnumSet.of(AuthenticationMethod.CREDENTIAL,AuthenticationMethod.IWA);
    /**
     * The system property is read once, when the class loads, so changing it later has no effect.
     * Identity comparison with IWA_ONLY in the static block relies on this field holding one of
     * the two shared sets.
     */
    private static Set<AuthenticationMethod> HEADER_CHECK_MEANING =
            Boolean.getBoolean("sas.jcl.debug.force.iwa.only")? IWA_ONLY : IWA_OR_CREDENTIAL;

    static {
        if (HEADER_CHECK_MEANING==IWA_ONLY) {
            logger.info("IWA header check positive result will be interpretted as implying IWA only");
        } else {
            logger.info("IWA header check positive result will be interpretted as implying IWA or credentials");
        }
    }


    /**
     * Returns the path of a temporary JAAS login configuration file used for IWA.
     * The file is created on the first call and deleted when the JVM exits.
     * 
     * @return File path.
     */
    public static synchronized String getIWALoginConfigurationPath() {
        // The method is synchronized, so only one file is ever generated per JVM. Every later call
        // returns the same path, even if the file has since been removed.
        if (LogonUtil.generatedLoginConfigFilePath==null) {
            try {
                File tmp = File.createTempFile("jcl_login_",".conf");
                // The file is deleted only on a normal JVM exit; a killed process leaves it in the
                // temp directory.
                tmp.deleteOnExit();  // let it go after our process dies...

                FileOutputStream fos = new FileOutputStream(tmp);
                // getBytes uses the platform default charset. The content is plain ASCII, so the
                // result does not depend on that charset.
                fos.write(
                  ("com.sun.security.jgss.initiate {\n" +
                  "  com.sun.security.auth.module.Krb5LoginModule required client=TRUE\n" +
                  "  useTicketCache=true\n" +
                  "  doNotPrompt=true\n" +
                  "  debug=true\n" +
                  "  renewTGT=true;\n" +
                  "};\n") 
                  .getBytes());
                // If write throws, close is never reached and the path stays null, so the next
                // call tries again with a new temp file.
                fos.close();
                LogonUtil.generatedLoginConfigFilePath = tmp.getAbsolutePath();
            } catch (IOException ex) {
                // I/O failure is rethrown unchecked, so callers do not have to declare
                // IOException.
                throw new IllegalStateException(ex);
            }
        }
        return LogonUtil.generatedLoginConfigFilePath;
    }
    
    
    /**
     * Creates a context that holds the service registry bean configuration.
     * 
     * @param url Service registry URL.
     * @param referenceClass Class whose class loader should be used to load the context.
     * @return Context.
     */
    public static ApplicationContext createRegistryContext(String url, Class<?> referenceClass) {
        // Both files are loaded as class path resources relative to referenceClass. Placeholders
        // use the "$" token, so they are written as ${...} and filled from the registry URL
        // property.
        ServiceRegistryContextFactoryInterface factory = new SimpleServiceRegistryContextFactory(new String[] { "/com/ralnoro/swing/login/generic-registry-config.xml", "/com/ralnoro/swing/login/generic-aop-config.xml" }, true, true, "com.ralnoro.swing.login.registry.url", referenceClass, "$");
        return factory.createApplicationContext(url);
    }
    

    /**
     * Performs the logon through the session handler and packages the result.
     *
     * @param environment Environment.
     * @param applicationContext Application context, pre-loaded with default registry, and
     *      with the broker service factory injected into the registry proxy.
     * @param sessionHandler Helper that handles login operation specifics.
     * @param referenceClass Class whose class loader and system resources will be used.
     * @return Logon package.
     */
    private static LogonPackage logon(Environment environment, ApplicationContext applicationContext, LogonSessionHandler sessionHandler, Class<?> referenceClass) {
        // The loader is given to the handler before logon, so the handler can load services during
        // authentication. The same loader is then stored in the package.
        ServiceLoaderInterface loader = new SpringContextServiceLoader(applicationContext);
        sessionHandler.setServiceLoader(loader);

        AuthenticationClient ac = sessionHandler.logon();
        // A null authentication client is reported as a status and not as an exception; every
        // other field of the package is then null.
        if (ac==null) {
            return new LogonPackage(LogonStatus.NO_AUTHENTICATION_CONTEXT,null,null,null,null,null,null);
        }
        return new LogonPackage(
                LogonStatus.OK, environment, applicationContext,
                loader.loadService(ServiceRegistryInterface.class), loader,
                ac, sessionHandler);
    }
    

    /**
     * Externally-exposed form of logon for an environment definition.
     *
     * @param env Initial environment definition.
     * @param sessionHandler Helper that handles login operation specifics.
     * @param factory Factory that will be used to generate the context.  May be
     *      <tt>null</tt> to use {@link #createRegistryContext}.
     * @param referenceClass Class whose class loader and system resources will be used.
     * @return Logon package.
     */
    public static LogonPackage logon(Environment env, LogonSessionHandler sessionHandler, ServiceRegistryContextFactoryInterface factory, Class<?> referenceClass) {
        ApplicationContext ctx = factory==null
                ? createRegistryContext(env.getServiceRegistry(),referenceClass)
                : factory.createApplicationContext(env.getServiceRegistry());
        return logon(env,ctx,sessionHandler,referenceClass);
    }
    

    /**
     * Externally-exposed form of logon for use with a service registry URL.
     * 
     * @param serviceRegistryURL Service registry URL.
     * @param sessionHandler Helper that handles login operation specifics.
     * @param factory Factory that will be used to generate the context.  May be
     *      <tt>null</tt> to use {@link #createRegistryContext}.
     * @param referenceClass Class whose class loader and system resources will be used.
     * @return Logon package.
     */
    public static LogonPackage logon(String serviceRegistryURL, LogonSessionHandler sessionHandler, ServiceRegistryContextFactoryInterface factory, Class<?> referenceClass) {
        ApplicationContext ctx = factory==null
                ? createRegistryContext(serviceRegistryURL,referenceClass)
                : factory.createApplicationContext(serviceRegistryURL);
        // There is no Environment for a bare URL, so the package carries null for it.
        return logon(null,ctx,sessionHandler,referenceClass);
    }


    /**
     * Externally-exposed form of logon for use when the given context can handle
     * the registry bean.  No other context manipulation will take place.
     * 
     * @param applicationContext Application context, pre-loaded with default registry, and
     *      with the broker service factory injected into the registry proxy.
     * @param sessionHandler Helper that handles login operation specifics.
     * @param referenceClass Class whose class loader and system resources will be used.
     * @return Logon package.
     */
    public static LogonPackage logon(ApplicationContext applicationContext, LogonSessionHandler sessionHandler, Class<?> referenceClass) {
        return logon(null,applicationContext,sessionHandler,referenceClass);
    }


    /**
     * Returns the user's default authentication URL.
     * 
     * @param serviceLoader Service loader.
     * @return URL.
     * @see ServiceLoaderInterface
     */
    public static String getAuthenticationURL(ServiceLoaderInterface serviceLoader) {
        UrlGeneratorInterface urlGen = serviceLoader.loadService(UrlGeneratorInterface.class);
        // The first argument is passed through as a literal application name; the two other
        // arguments are empty strings.
        return urlGen.generateExternalUrl("Logon Manager 9.4","","");
    }


    /**
     * For a logon target URL, checks the authentication challenge to let client code
     * know what the legal login options can be.
     * 
     * @param negotiateUrl Target URL.
     * @return Set of {@link AuthenticationMethod} enums with all possible (or legal)
     *      options, or <tt>null</tt> if negotiation failed.
     */
    public static Set<AuthenticationMethod> negotiateSupportedAuthenticationMethods(String negotiateUrl) {
        URLConnection connection = null;
        try {
            
            // For a non-HTTP scheme the exception is caught below, logged, and null is returned,
            // like any other negotiation failure.
            connection = new URL(negotiateUrl).openConnection();
            if (! (connection instanceof HttpURLConnection)) {
                throw new IllegalStateException("Only HTTP URLs are supported for negotiation");
            }
            
            InputStream is = null;
            try {
                is = connection.getInputStream();
                is.close();  // not reached when the server answers 401
            } catch (IOException ex) {
                if (((HttpURLConnection)connection).getResponseCode()!=401) {
                    throw new IllegalStateException("HTTP request produces unexpected I/O exception",ex);
                }
            }
            
            // Headers stay readable after a 401, because the response line and headers have
            // already been parsed.
            String value = connection.getHeaderField("WWW-Authenticate");
    
            // a "Negotiate" challenge in the header means IWA is enabled
            boolean iwaEnabled = value==null? false : value.contains("Negotiate");
            
            // A missing header, or one without Negotiate, means credentials only. With Negotiate,
            // the result is IWA only or IWA-or-credentials, depending on the debug property read
            // at class load.
            return iwaEnabled?
              HEADER_CHECK_MEANING
              : CREDENTIAL_ONLY;
            
        } catch (Exception ex) {
            logger.warn("Failed to negotiate supported authentication methods using " +
                    negotiateUrl + "--assuming no restrictions",ex);
            // Null means "no restriction known", not "no methods allowed"; callers have to tell
            // null apart from an empty set.
            return null;
        }
    }
    

    /**
     * Convenience method; retrieves the configuration service and tries to pull the
     * indicated policy value.
     *
     * @param pkg Logon package.
     * @param policyName Policy name.
     * @return True only if the policy value is "true"; an exception is thrown if the
     *      service can't be found.
     */
    public static boolean getPolicySetting(LogonPackage pkg, String policyName) {
        ConfigurationServiceInterface svc = pkg.serviceLoader.loadService(ConfigurationServiceInterface.class);
        if (svc==null) {
            throw new IllegalStateException("Unable to locate configuration service");
        }
        return getPolicySetting(svc,policyName);
    }
    

    /**
     * Convenience method; pulls the indicated policy value from the configuration
     * service.
     *
     * @param svc Configuration service.
     * @param policyName Policy name.
     * @return True only if the policy value is "true".
     */
    public static boolean getPolicySetting(ConfigurationServiceInterface svc, String policyName) {
        // A missing policy gives null, and Boolean.valueOf(null) is false. Matching "true" ignores
        // case.
        return Boolean.valueOf(svc.getSiteConfiguration().getPolicy(policyName));
    }
    

    /**
     * Given a list of possible Environments and a specific preference,
     * return the index of the preferred Environment.  Return -1 if not found.
     * @param env The list of Environments to search.
     * @param name The preferred Environment's name
     * @return The index or -1
     */
    public static int indexOf(Environment[] env, String name) {
        for (int i = 0 ; i < env.length; i++) {
            // Every element must be non-null with a non-null name, or a NullPointerException is
            // thrown. If names repeat, the first match wins.
            if ( env[i].getName().equals(name) ) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Creates application context using the configuration files.
     * 
     * @param paths Configuration file paths.
     * @param isResourcePath True if list contains resource paths, false if they are
     *      file paths.
     * @param isXMLConfig True if the files are XML-format Spring configuration.
     * @param referenceClass Class to use if the path is relative to a particular
     *      context set via the class loader.
     * @param placeholderToken Placeholder token.
     * @param properties String properties.
     * @return Application context.
     */
    public static ApplicationContext createStaticApplicationContext(String[] paths, boolean isResourcePath, boolean isXMLConfig, Class<?> referenceClass, String placeholderToken, Properties properties) {
        Resource[] r = new Resource[paths.length];
        if (isResourcePath) {
            for (int i = 0; i < r.length; i++) {
                // Resource paths are resolved relative to referenceClass's package unless they
                // start with "/".
                r[i] = new ClassPathResource(paths[i],referenceClass);
            }
        } else {
            for (int i = 0; i < r.length; i++) {
                r[i] = new FileSystemResource(paths[i]);
            }
        }
        return createApplicationContext(r,isXMLConfig,referenceClass,placeholderToken,properties);
    }


    /**
     * Creates application context using the configuration text.
     * 
     * @param configText Config file contents.  Each entry should be a complete
     *      Spring config text in the format given by <tt>isXMLConfig</tt>.
     * @param isXMLConfig True if the text is XML-format Spring configuration.
     * @param referenceClass Class to use if the path is relative to a particular
     *      context set via the class loader.
     * @param placeholderToken Placeholder token.
     * @param properties String properties.
     * @return Application context.
     */
    public static ApplicationContext createApplicationContext(String[] configText, boolean isXMLConfig, Class<?> referenceClass, String placeholderToken, Properties properties) {
        if (logger.isDebugEnabled()) {
            logger.debug("Creating context from passed Spring configuration data (" + configText.length + " segments):");
            for (int i = 0; i < configText.length; i++) {
                logger.debug("  Segment " + (i+1) + ":\n" + configText[i]);
            }
        }
        
        Resource[] r = new Resource[configText.length];
        for (int i = 0; i < r.length; i++) {
            // The text is encoded with the platform default charset. An XML encoding declaration
            // that disagrees with it may garble non-ASCII text.
            r[i] = new ByteArrayResource(configText[i].getBytes());
        }
        return createApplicationContext(r,isXMLConfig,referenceClass,placeholderToken,properties);
    }


    /**
     * Creates application context using the config resources.
     * 
     * @param res Resource path segments.
     * @param isXMLConfig True if the resources are XML-format Spring configuration.
     * @param referenceClass Class to use if the path is relative to a particular
     *      context set via the class loader.
     * @param placeholderToken Placeholder token.
     * @param properties String properties.
     * @return Application context.
     */
    private static ApplicationContext createApplicationContext(Resource[] res, boolean isXMLConfig, Class<?> referenceClass, String placeholderToken, Properties properties) {
        
        GenericApplicationContext ctx = new GenericApplicationContext();
        // Bean classes are loaded through the caller's class loader, so classes visible only to
        // that loader can be resolved.
        ctx.setClassLoader(referenceClass.getClassLoader());

        // Placeholders are replaced only when both properties and a token are given. With token
        // "$" the syntax is ${name}.
        if (properties!=null && placeholderToken!=null) {
            PropertyPlaceholderConfigurer configurer = new PropertyPlaceholderConfigurer();
            configurer.setProperties(properties);
            configurer.setPlaceholderPrefix(placeholderToken + "{");
            configurer.setPlaceholderSuffix("}");
            // The post-processor has to be registered before refresh, or placeholders stay
            // unresolved in bean definitions.
            ctx.addBeanFactoryPostProcessor(configurer);
        }
        
        Object o = isXMLConfig?
                new XmlBeanDefinitionReader(ctx) 
                : new PropertiesBeanDefinitionReader(ctx);
        // Later resources can redefine beans of the same name from earlier ones, because they are
        // loaded into one factory in array order.
        for (Resource r: res) {
            ((BeanDefinitionReader)o).loadBeanDefinitions(r);
        }

        // Refresh creates the singletons, so bean creation errors show up here, not later at
        // lookup time.
        ctx.refresh();
        return ctx;
    }
    
}
