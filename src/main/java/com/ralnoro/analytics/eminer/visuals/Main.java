/*
 * Starts a Swing desktop client and holds its shared static state. main copies jnlp.dmine.* system
 * properties to their short names, sets up logging, picks the client locale and look and feel, and
 * then takes one of two routes. In scaledown mode (em.wip.scaledown=Y) it builds an in-process
 * Spring context. Otherwise it logs on through a registry logon manager: single sign-on when
 * dminemid.launch.method is set, a Swing logon dialog when it is not. It then loads services from
 * the resulting logon package. Either route ends in launch or launchWIPLite, which create em, read
 * preferences and call show to load components and open the main window. Other code reads em, the
 * services, the preferences, window and the active project from these static fields, so em must
 * exist before isLicensedFor or show run, and window must exist before the busy and enable helpers
 * are used.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.ProductMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.EnterpriseMinerImpl;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.visuals.common.ErrorDialog;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.common.CommonInfo;
import com.ralnoro.analytics.spkviewer.visuals.WindowManager;
import com.ralnoro.svcs.authentication.client.CredentialManagementService;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.swing.login.EnvironmentInjector;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.RegistryURLLogonManager;
import com.ralnoro.swing.login.ServiceRegistryLogonManager;
import com.ralnoro.swing.login.publicuser.ConfiguredPublicUserPolicy;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;
import com.ralnoro.swing.login.visual.SwingLogon;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class Main {

    /**
     * Resolved relative to this class's package by Class.getResource; used for both the startup
     * splash in show and the logon dialog's splash image.
     */
    private static final String IMAGES_SPLASH_GIF="images/splash.gif";
    private static final String SHORT_LEGAL_NAME = "SAS Enterprise Miner Mid-Tier";
    /**
     * System property whose mere presence routes main to handleSingleSignOn; its value is looked
     * up in METHOD_MAP.
     */
    private static final String LAUNCH_METHOD = "dminemid.launch.method";
    /**
     * System property holding the session key passed to BasicLogonSessionHandler during single
     * sign-on.
     */
    private static final String LAUNCH_SESSION_KEY = "dminemid.launch.session.key";
    /**
     * Filled by show from em; null until show runs.
     */
    public static ComponentMap _components;
    public static ComponentMap _extPropertiesComponents;
    public static ProductMap _products;
    /**
     * Only configureScaledownWIP assigns this, so it stays null after a registry logon.
     */
    public static ApplicationContext _ctx = null;
    /**
     * Assigned by launch or launchWIPLite from em.getEMPreferences; it stays null if that call
     * throws, and updateUserPrefs would then fail.
     */
    private static Map _prefs;
    /**
     * Mirrors the last value given to setEnabled while a window existed.
     */
    private static boolean _enabled = true;

    private static Logger logger;
    public static final int PROJECT_ACCESS_METADATA = 1;
    public static final int PROJECT_ACCESS_LOCAL_FILESYSTEM = 2;
    /**
     * Starts as PROJECT_ACCESS_METADATA (1); the other allowed value is
     * PROJECT_ACCESS_LOCAL_FILESYSTEM (2).
     */
    public static int PROJECT_ACCESS = PROJECT_ACCESS_METADATA;
    public static EnterpriseMiner em;

    public static String lastFileIOPath;

    /**
     * Set once in main; true only when em.wip.scaledown equals "Y" ignoring case. It selects the
     * in-process route and changes how isLicensedFor finds its server.
     */
    public static boolean WIP_SCALEDOWN = false;
    /**
     * Service endpoint found in the registry after logon; it stays empty in scaledown mode, and
     * main exits if lookup gives null.
     */
    private static String _wipEMUrl="";
    /**
     * URL prefix in front of the service path, derived from _wipEMUrl by
     * getEnterpriseMinerServiceHost.
     */
    private static String _wipHost="";
    /**
     * The identity fields are filled from em.getUserData in launch, or from the user.name property
     * in scaledown mode.
     */
    public static String _wipLogonUser="";
    public static String _wipLogonPrincipal="";
    public static String _wipLogonUserName="";
    public static String _wipLogonUserNameScaledown="";
    public static WorkspaceFactoryServiceInterface _workspaceFactory;
    public static ResultSetViewingServiceInterface _resultSetViewing;
    public static CredentialManagementService _credentialManagementService;
    public static StreamFactoryServiceInterface _streamFactory;


    /**
     * Set by handleSingleSignOn or handleApplicationSignon; main treats null as no logon and
     * exits.
     */
    public static LogonPackage _logonPackage = null;
    public static ServiceLoaderInterface _serviceLoader = null;

    // tracks the name of the midtier application
    private static String midtierApplicationName = null;

    /**
     * Volatile so getActiveProject sees the latest assignment from setActiveProject on any thread
     * without taking a lock.
     */
    private volatile static MiningProject project;
    
    /**
     * Vector's own methods are synchronized, and the fire methods copy it under sessionLocker, so
     * listeners can be added or removed while an event is being delivered.
     */
    private static Vector<ProjectActivationListener> projectActivationListeners = new Vector<ProjectActivationListener>();
    /**
     * Taken from the SESSIONID entry of the user data, or built as user name plus current
     * milliseconds in scaledown mode.
     */
    public static String sessionContextId;


    /**
     * Cached the first time isLicensedFor succeeds in validating a server; later calls reuse it
     * even if the active project changes to another server.
     */
    private static EnterpriseMinerServerStatus status;

    /**
     * Computed only on the scaledown route in launchWIPLite; it stays false after a registry
     * logon.
     */
    static boolean isProdnum448=false;

    /**
     * This string object serves as the monitor for copying the listener list.
     */
    public static String sessionLocker = "sessionLocker";


    /**
     * Assigned in show; setEnabled and fakeModal do nothing while it is null, and the busy helpers
     * need it set.
     */
    public static MainWindow window;
    public static WindowManager windowManager;

    /**
     * Resolved in main from environment variables, then system properties, then the JVM default;
     * never null once main has passed that step.
     */
    public static Locale clientLocale=null;
    
    public static boolean _metadataIncludeSystemFolder = true;
    private static boolean _disableFileSystemBrowse = false;

    // The date-time at which EM was launched
    public static final String EMLaunchedDate;
    
    /**
     * Read from the LastOpenedProjectFlag preference; show passes it to
     * checkAndOpenSpecificProject.
     */
    public static boolean lastOpenedProjectFlag = false;
    
    public static boolean isMetadataIncludeSystemFolder() {
        return _metadataIncludeSystemFolder;
    }

    public static boolean isDisableFileSystemBrows() {
        return _disableFileSystemBrowse;
    }

    /**
     * Membership is tested by equals, so each distinct listener is notified once per event.
     */
    public static void addProjectActivationListener(ProjectActivationListener l) {
        if(!projectActivationListeners.contains(l))
            projectActivationListeners.add(l);
    }

    /**
     * System.exit throws if a security manager refuses it; halt then ends the JVM at once without
     * running shutdown hooks.
     */
    public static void exit(int rc) {
        try {
            System.exit(rc);
        } catch(Throwable t) {
            Runtime.getRuntime().halt(rc);
        }
    }

    /**
     * Returns the stored map itself, so callers see later merges from updateUserPrefs.
     */
    public static Map getUserPrefs() {
        return _prefs;
    }

    /**
     * Merges the given entries over the current ones, then hands the merged map to the main
     * window.
     */
    public static void updateUserPrefs(Map prefs) {
        _prefs.putAll(prefs);
        window.updateUserPrefs(_prefs);
    }

    /**
     * Imitates a modal dialog: the main window is disabled while w is showing. If no main window
     * exists yet, the method returns without showing w at all.
     */
    public static void fakeModal(final EMDialog w) {
        if(window==null)
            return;

        // Both events are handled because a dialog may close through the close button (closing) or
        // through dispose (closed). Each handler removes the listener first, so the main window is
        // re-enabled only once per dialog.
        w.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosed(WindowEvent we) {
                    w.removeWindowListener(this);
                    window.setEnabled(true);
                }

                @Override
                public void windowClosing(WindowEvent we) {
                    w.removeWindowListener(this);
                    window.setEnabled(true);
                }
            });

        // Disabled before w becomes visible, so no input reaches the main window in between.
        window.setEnabled(false);

        w.setVisible(true);
    }

    /**
     * Copies the listeners while holding the lock, then calls them outside it. A listener that
     * adds or removes listeners during the callback therefore changes only later events, and no
     * lock is held while listener code runs.
     */
    private static void fireProjectActivationEvent(MiningProject p) {
        ProjectActivationListener[] listeners;
        synchronized(sessionLocker) {
            int c = projectActivationListeners.size();
            listeners = new ProjectActivationListener[c];
            projectActivationListeners.copyInto(listeners);
        }

        for(int i = 0; i < listeners.length; i++)
            listeners[i].projectActivated(p);
    }

    /**
     * Same copy-then-notify pattern as the activation event, calling projectDeactivated on each
     * listener in the copy.
     */
    private static void fireProjectDeactivationEvent() {
        ProjectActivationListener[] listeners;
        synchronized(sessionLocker) {
            int c = projectActivationListeners.size();
            listeners = new ProjectActivationListener[c];
            projectActivationListeners.copyInto(listeners);
        }

        for(int i = 0; i < listeners.length; i++)
            listeners[i].projectDeactivated();
    }

    public static MiningProject getActiveProject() {
        return project;
    }

    public static ComponentMap getComponents() {
        return _components;
    }

    public static ComponentMap getExtPropertiesComponents() {
        return _extPropertiesComponents;
    }

    public static boolean isEnabled() {
        return _enabled;
    }
    
    /**
     * Logon route: builds em over the loaded service loader and the service URL, reads
     * preferences, copies the session and identity entries of the user data into static fields,
     * then shows the UI.
     */
    private static void launch() {
        logger.debug("calling getApplication");
        
        em = new EnterpriseMinerImpl();
        logger.debug("init EnterpriseMiner WIP");
        em.initEnterpriseMinerWIP(_serviceLoader,_wipEMUrl);
        logger.debug("got EM - calling getPreferences");
        try {
			// A failure here is reported in a dialog and startup goes on, leaving _prefs and
			// lastOpenedProjectFlag unchanged.
			_prefs = em.getEMPreferences();
			// get last opened project flag value
			lastOpenedProjectFlag = readLastOpenedProjectFlagProperty(_prefs);
			logger.debug("getting WIP preferences...");
        } catch (Throwable e) {
        	logger.error(e.getMessage());
            ErrorDialog.show(new JFrame(), null, RB.getString("messages.noprofile.txt"), e);
        }

        logger.debug("getting user data...");
        try {
            // Keys other than the four matched below are ignored; a missing key leaves its field
            // at its previous value, which is empty unless set before.
            Map<String, String> userData = em.getUserData(false);
            Iterator<String> iter = userData.keySet().iterator();
            while (iter.hasNext())
            {
              String key = iter.next();
              if ("SESSIONID".equals(key))
              {
                sessionContextId = userData.get(key);
              }
              else if (("USERNAME".equals(key)))
              {
            	  _wipLogonUserName = userData.get(key);
              }
              else if (("USERID".equals(key)))
              {
            	  _wipLogonUser = userData.get(key);
              }
              else if (("USERPRINCIPAL".equals(key)))
              {
            	  _wipLogonPrincipal = userData.get(key);
              }
              
            }
        } catch (ApplicationException e) {
            logger.error(e.getMessage());
            ErrorDialog.show(new JFrame(), null, "", e);
        } catch (PlatformException e) {
            logger.error(e.getMessage());
            ErrorDialog.show(new JFrame(), null, "", e);
        }

        logger.debug("got new session, displaying UI...");
        // Reached even after the error dialogs above, so the UI opens with whatever data was
        // obtained.
        show();
    }
    
    /*
      Determines whether the given product number is licensed on the
      logical workspace server.
      @param prodNum is the PROD Num to be verified
      @return TRUE if the related PRODUCT is licensed, FALSE otherwise
   */

    public static boolean isLicensedFor(String prodNum) {

        // In logon mode the server name comes from getLogicalWorkspaceServerName, and null gives
        // false at once without validating. In scaledown mode an empty name is passed instead. Any
        // exception from validation or lookup is logged and gives false. For example, if the
        // cached status lists "PRODNUM448", isLicensedFor("PRODNUM448") returns true.
        boolean isProdNumLicensed = false;
        String logicalWorkspaceServer = "";
        if (!WIP_SCALEDOWN) {
            logicalWorkspaceServer = getLogicalWorkspaceServerName();
        	if (logicalWorkspaceServer==null)
        		return false;
        }
  		try {
        if (status == null) {
            initStatus(logicalWorkspaceServer);
        }
  		if (status.getProducts().contains(prodNum)) {
        	isProdNumLicensed = true;
        }
        } catch (Exception e) {
        	logger.error(e.getMessage());
        }

        return isProdNumLicensed;
    }

    /**
     * Uses the active project's server when a project is open. With no project, a name is returned
     * only when em reports exactly one server: zero servers, several servers or a lookup error all
     * give null.
     */
    private static String getLogicalWorkspaceServerName()
    {
    	String logicalWorkspaceServer = null;
    	MiningProject project = getActiveProject();
    	if (project == null)
    	{
    		LogicalWorkspaceServerDTO[] servers = null;
    		try {
    		  servers = em.getLogicalWorkspaceServer();
    		} catch (Exception e) {
	        	logger.debug(e.getMessage(),e);
    		}
    		if ((servers != null) && (servers.length==1))
    		  logicalWorkspaceServer = servers[0].getName();
    	}
    	else 
    		logicalWorkspaceServer = project.getWorkspaceServerName();

    	return logicalWorkspaceServer;
    }

	/**
	 * Validation runs once; the result is kept in status for every later license check.
	 */
	private static void initStatus(String logicalWorkspaceServer) throws ApplicationException,PlatformException {
        if (status == null) {
            status = em.validateWorkspaceServer(logicalWorkspaceServer);
        }
    }

    /**
     * Scaledown route: builds em over the in-process workspace factory and Spring context from
     * configureScaledownWIP instead of a service loader, then applies the locale, loads properties
     * and preferences and shows the UI.
     */
    private static void launchWIPLite() {
    	logger.debug("launch Workstation");

        try {
            em = new EnterpriseMinerImpl();
        } catch (Throwable th) {
            showError(RB.getString("messages.login.couldnotloadEM.txt"), th);
        }
        // Must come before isLicensedFor below, which calls em to validate the workspace server.
        em.initEnterpriseMinerWIP(_workspaceFactory,_ctx);
        // the workstation user is the user of this machine, as the in-process services see it
        _wipLogonUserNameScaledown = System.getProperty("user.name");

        isProdnum448=isLicensedFor("PRODNUM448");

        // Errors while localizing components or loading properties are printed and startup
        // continues.
        try {
        	em.getComponentsWIP().applyResource(clientLocale);
        } catch (ApplicationException e1) {
			e1.printStackTrace();
		} catch (PlatformException e1) {
			e1.printStackTrace();
		}

        em.setClientLocale(clientLocale);
        try {
			em.getProperties();
		} catch (ApplicationException e1) {
			e1.printStackTrace();
		} catch (PlatformException e1) {
			e1.printStackTrace();
		}
        logger.debug("getting preferences...");
        try {
			_prefs = em.getEMPreferences();
			// get last opened project flag value
			lastOpenedProjectFlag = readLastOpenedProjectFlagProperty(_prefs);
			logger.debug("getting WIP preferences...");
        } catch (Throwable e) {
            logger.error(e.getMessage());
            ErrorDialog.show(new JFrame(), null, RB.getString("messages.noprofile.txt"), e);
        }

        logger.debug("got new session, displaying UI...");
        logger.debug("showing ui ...");
        show();
    }


    /**
     * Startup order matters: properties and logging first, then locale, look and feel, logon or
     * in-process setup, and finally launch.
     */
    public static void main(String[] args) throws Exception {
    	// handle JNLP properties
    	{
	        // Each property named jnlp.dmine.X is copied to X, and the prefixed key stays in
	        // place. For example, jnlp.dmine.em.wip.scaledown=Y also sets em.wip.scaledown=Y. The
	        // key set is a snapshot, so setting properties inside the loop is allowed.
	        String prefix = "jnlp.dmine.";
	        int prefixLen = prefix.length();
	        System.out.println("------- JNLP Cleanup ------- ");
	        for( String key : System.getProperties().stringPropertyNames() ) {
	            if( key.startsWith(prefix) ) {
	                String k = key.substring(prefixLen);
	                String v = System.getProperty(key);
	                System.setProperty(k, v);
	                System.out.println("key: "+k+", \tvalue: "+v);
	            }
	        }
	        System.out.println("------- JNLP Cleanup ------- ");
    	}

        // log4j

        logger = Logger.getLogger(Main.class);

        String clientLanguage = null;
        String clientCountry = null;
        String clientVariant = null;
        // Adds a console appender at WARN only when the root logger has none, so an existing log4j
        // configuration is left as it is.
        Logger root = Logger.getRootLogger();
        if(root!=null) {
            // make sure there is always a ROOT appender present
            Enumeration appenders = root.getAllAppenders();
            if(appenders==null || !appenders.hasMoreElements()) {
                root.addAppender(new ConsoleAppender(new PatternLayout("%r [%t] %p %c %x - %m%n")));
                root.setLevel(Level.WARN);
            }
        }

        // Get the locale information from the environment, then from the system properties
        try
        {
            // Locale parts come from the environment first. System properties are consulted only
            // when the environment gives no language, and then all three parts are read from them.
            clientLanguage = System.getenv("emclient.user.language");
            clientCountry = System.getenv("emclient.user.country");
            clientVariant = System.getenv("emclient.user.variant");
        }
        catch(SecurityException e)
        {
            logger.warn(RB.getString("messages.read.env.vars.warning.txt"));
        }
        if (clientLanguage == null)
        {
            logger.debug("The language and country codes for the locale were not read from the customer's environment.");
            try
            {
                clientLanguage = System.getProperty("emclient.user.language");
                clientCountry = System.getProperty("emclient.user.country");
                clientVariant = System.getProperty("emclient.user.variant");
            }
            catch(SecurityException e)
            {
            	logger.warn(RB.getString("messages.read.sys.props.warning.txt"));
            }
        }

        // Uses as many parts as are present. For example, language "fr" and country "CA" with no
        // variant gives Locale("fr","CA"). A variant without a country is ignored.
        if (clientLanguage != null)
        {
            if ((clientCountry != null) && (clientVariant != null))
            {
                clientLocale = new Locale(clientLanguage,clientCountry,clientVariant);
            }
            else if (clientCountry != null)
            {
                clientLocale = new Locale(clientLanguage,clientCountry);
            }
            else
            {
                clientLocale = new Locale(clientLanguage);
            }
            try
            {
                // If changing the JVM default is refused, clientLocale falls back to the current
                // default, so the two always agree.
                Locale.setDefault(clientLocale);
                logger.debug("Setting the default local for this instance of the JVM to: "+clientLocale.toString());
            }
            catch(SecurityException e)
            {
            	logger.warn(RB.getString("messages.write.default.locale.warning.txt")+clientLocale.toString());
                clientLocale = Locale.getDefault();
            }
        }
        else
        {
            logger.debug("The language and country codes for the locale were not read from the System properties.");
            clientLocale = Locale.getDefault();
        }
        // update the application information values ...
        ApplicationInfo.clientLocale = clientLocale;
        // CommonInfo receives the same locale as ApplicationInfo, so both see the value chosen
        // above.
        CommonInfo.clientLocale = clientLocale ;
        logger.debug("Using a client locale of: "+clientLocale.toString()+" ("+clientLocale.getDisplayName()+")");
  
        try {
        	String wip_scaledown = System.getProperty("em.wip.scaledown");
        	// Any value other than "Y" or "y", including a missing property, selects the logon
        	// route.
        	WIP_SCALEDOWN="Y".equalsIgnoreCase(wip_scaledown);
        } catch (Exception ex) {
        	logger.debug("get wip mode exception : "+ex);
        }

        String lnfName=UIManager.getSystemLookAndFeelClassName();
        // The match is case-sensitive. A system look-and-feel class name containing "motif" or
        // "gtk" is replaced by the cross-platform one.
        if(lnfName.matches("(.*motif.*|.*gtk.*)")) { // don't use motif look and feel
            lnfName=UIManager.getCrossPlatformLookAndFeelClassName();
        }
        try {
            UIManager.setLookAndFeel(lnfName);
            // Any failure while setting the look and feel or configuring option panes is ignored,
            // and the default look is kept.
            JOptionPaneFocusUtility.configureOptionPane(); // Make JOptionPane a *modal* dialog
        } catch(Throwable t) {}

        if (WIP_SCALEDOWN) {
        	logger.debug("----Workstation version");
        	configureScaledownWIP();
        	String username = System.getProperty("user.name");
        	long timestamp = System.currentTimeMillis();
        	// The session id joins user name and launch time in milliseconds. For example,
        	// "analyst" at 1700000000000 gives "analyst1700000000000".
        	sessionContextId = username + timestamp;
        	logger.debug("Workstation sessionContextId : "+sessionContextId);

            _wipLogonUser=username;
            _wipLogonUserName=username; 
        } else {
            // Presence of the launch-method property selects single sign-on; otherwise the
            // interactive logon dialog is used.
            if(usingSpecialLaunchMethod()) {
              handleSingleSignOn();
            } else {
              handleApplicationSignon();
            }

	        
	        // A null logon package means no logon took place, and the application exits. A non-OK
	        // status is logged and the application exits as well.
	        if (_logonPackage == null)
	        	System.exit(0);
	      	else if (_logonPackage.status != LogonStatus.OK) {
	            // Logged before exiting so a failed logon leaves a trace when debug logging is on.
	            logger.debug("logon failed");
	            System.exit(0);
	        }
	      	
	        // The service loader comes from the logon package; the workspace factory and
	        // credential service loaded here are kept in static fields for later use.
	        _serviceLoader = _logonPackage.serviceLoader;
	        _workspaceFactory = _serviceLoader.loadService(
	                WorkspaceFactoryServiceInterface.class);

	        _serviceLoader.loadService(EnterpriseMinerServiceInterface.class);
	
	        _credentialManagementService =
	            _serviceLoader.loadService(CredentialManagementService.class);
	                
	        // Retrieve the endpoint of the Enterprise Miner WIP service.
	        _wipEMUrl = getEnterpriseMinerServiceUrl(_logonPackage);
	        // Null when the URL is null or lacks the expected service path.
	        _wipHost = getEnterpriseMinerServiceHost(_wipEMUrl);
	
	        // Display a complete bean listing of the logon application context
	        if(logger.isDebugEnabled() )
	        {
	            logger.debug("\n>>> Full bean listing");
	            // Instantiates every bean just to log its class, but only when debug logging is
	            // enabled.
	            String[] beanNames = _logonPackage.applicationContext.getBeanDefinitionNames();
	            for(String name : beanNames)
	            {
	                String type = _logonPackage.applicationContext.getBean(name).getClass().getName();
	                logger.debug(">>> " + name + " = " + type);
	            }
	        }
	
	        if(logger.isDebugEnabled() )
	        {
	            logger.debug("\n>>> Full registered service listing");
	            Map<String, RegisteredService> services = _logonPackage.serviceRegistry.getAllServices();
				for(Map.Entry<String, RegisteredService> e : services.entrySet())
				    logger.debug(">>> " + e.getKey() + " = " + e.getValue());
	        }
	
	        // Checked after the debug listings, so a missing endpoint still logs the logon context
	        // before the application exits.
	        if (_wipEMUrl == null) {
	            showError(RB.getString("messages.omr.error.txt"));
	            System.exit(0);
	        }
        }

        // now that we have the logonpackage we launch the appropriate components

        if (WIP_SCALEDOWN)
        	launchWIPLite();
        else
        	launch();

        // The file chooser is localized only when a language was given explicitly, not when the
        // JVM default was used.
        if (clientLanguage != null)
        {
            logger.debug("Setup client side locale ...");
            // setup locale  display for file chooser ..
            VisualUtilities.localizeFileChoose();
        }
    }

    /**
     * Builds the Spring context for scaledown mode and keeps its service beans in static fields.
     * With app.home=/opt/app, the context loads from /opt/app/emWorkstation.xml; without app.home,
     * it loads from the classpath.
     */
    private static void configureScaledownWIP()
    {
    	boolean debugEnabled = logger.isDebugEnabled();
        logger.debug("Start wip scaledown");
        String appHome = System.getProperty("app.home");
        logger.debug("app.home: " + appHome);

        String contextLocation = "emWorkstation.xml";
        if (appHome == null) {
        	_ctx = new ClassPathXmlApplicationContext(contextLocation);
        } else {
        	_ctx = new FileSystemXmlApplicationContext(new String[] {appHome + "/" + contextLocation});
        }

        // Display a complete bean listing of what the application context constructed
        if(debugEnabled)
        {
            logger.debug("\n>>> Full bean listing");
            String[] beanNames = _ctx.getBeanDefinitionNames();
            for(String name : beanNames)
            {
                String type = _ctx.getBean(name).getClass().getName();
                logger.debug(">>> " + name + " = " + type);
            }
        }

        Map beans = null;
        logger.debug(">>> Exercising the configuration service functionality...");
        beans = _ctx.getBeansOfType(ConfigurationServiceInterface.class);
        // Takes the first bean of each interface type that the map yields; a context with no such
        // bean makes next() throw and stops startup.
        ConfigurationServiceInterface configService = (ConfigurationServiceInterface)
                                                                 beans.values().iterator().next();
        // The configuration service is only used here to log applications and settings while
        // debugging.
        if(debugEnabled)
        {
            List<String> names = configService.getApplicationNames();
            logger.debug(">>> Available applications: " + names);

            logger.debug(">>> SAS Application Infrastructure...: ");
            Application a = configService.getApplication("SAS Application Infrastructure");
            logger.debug(">>>     Configuration: " + a.getConfiguration());
            logger.debug(">>>     Settings: " + a.getSettings());
        }
        
        logger.debug(">>> Exercising the workspace service functionality...");
        beans = _ctx.getBeansOfType(WorkspaceFactoryServiceInterface.class);
        WorkspaceFactoryServiceInterface workspaceFactory =
        	(WorkspaceFactoryServiceInterface) beans.values().iterator().next();
        // Kept for launchWIPLite, which passes it to em.initEnterpriseMinerWIP.
        _workspaceFactory = workspaceFactory;

        logger.debug(">>> Exercising the resultsetviewing service functionality...");
        beans = _ctx.getBeansOfType(ResultSetViewingServiceInterface.class);
        _resultSetViewing = (ResultSetViewingServiceInterface) beans.values().iterator().next();
        logger.debug( _resultSetViewing.toString() );

        logger.debug(">>> Exercising the streaming service functionality...");
        beans = _ctx.getBeansOfType(StreamFactoryServiceInterface.class);
        StreamFactoryServiceInterface streamFactory =
        	(StreamFactoryServiceInterface) beans.values().iterator().next();
        _streamFactory = streamFactory;


    }
    /**
     * Removes only the first equal entry; addProjectActivationListener keeps duplicates out, so
     * that is the only one.
     */
    public static void removeProjectActivationListener(ProjectActivationListener l) {
        int i = projectActivationListeners.indexOf(l);
        if(i!=-1)
            projectActivationListeners.remove(i);
    }

    /**
     * Deactivation fires only when a different project, or null, replaces the current one.
     * Listeners still see the old project in getActiveProject during that event. Activation fires
     * for every non-null p, even the current one: setActiveProject(A) twice fires activation twice
     * and no deactivation, and setActiveProject(null) with A open fires deactivation only.
     */
    public static void setActiveProject(MiningProject p) {
        if(project!=null && project != p) {
            fireProjectDeactivationEvent();

            project=null;
        }
        project = p;

        if(p!=null) {
            fireProjectActivationEvent(p);
        }
    }

    /**
     * Without a window nothing changes, including _enabled.
     */
    public static void setEnabled(boolean b) {
        if(window==null)
            return;

        window.setBlocked(!b);
        _enabled = b;
    }

    /**
     * The hidden owner frame gives the splash a parent before the main window exists. The splash
     * stays up while components load and the main window is built, and it is disposed only after
     * the window is visible.
     */
    public static void show() {
        // Load up resources...

        // Construct a frame used as the owner of the splash screen.
        JFrame owner = new JFrame();
        owner.toFront();

        logger.debug("showing splash screen...");
        Splash splash = new Splash(Main.class.getResource(IMAGES_SPLASH_GIF),owner);


        // Create the application components...
        try
        {
        	logger.debug("calling getComponents");


		// Loads components for the client locale before calling em.setClientLocale, so the locale
		// is passed to both calls directly.
		_components = em.getComponentsWIP(clientLocale);
        em.setClientLocale(clientLocale);

        logger.debug("components are " + _components);

        _extPropertiesComponents = em.getExtPropertiesComponents(clientLocale);
        logger.debug("ExtProperties are " + _extPropertiesComponents);

        // Built from the component map just loaded, so it must follow getComponentsWIP.
        _products = new ProductMap(_components);
        _products.applyResource(clientLocale);
        }
        catch(Throwable e) {
                e.printStackTrace();
                showError(RB.getString("messages.startup.cannotLoadComponents.txt"), e);
                // Exits before the main window is built, so no partial UI appears.
                exit(0);
        }

        // Build and show the main window...
        window = new MainWindow();
        // Opens the requested or last project before the window becomes visible.
        checkAndOpenSpecificProject(window, lastOpenedProjectFlag);
        logger.debug("showing main window");
        window.setVisible(true);

        // Dispose the splash...
        if (splash!=null)
            splash.dispose();

        // Null the splash...
        splash = null;
    }
    
    /**
     * A missing or empty LastOpenedProjectFlag is written back into the map as "N", which changes
     * the preferences, and returns false. "Y" in any case returns true; any other value returns
     * false.
     */
    private static boolean readLastOpenedProjectFlagProperty(Map preferencesMap) {
    	boolean lastOpenedProjectFlag;

    	String lastOpenedProjectFlagStr = (String) preferencesMap.get("LastOpenedProjectFlag");
		if (VisualUtilities.isNullOrEmptyString(lastOpenedProjectFlagStr)) {
			lastOpenedProjectFlagStr = "N";
			preferencesMap.put("LastOpenedProjectFlag", lastOpenedProjectFlagStr);
		}
		lastOpenedProjectFlag = lastOpenedProjectFlagStr.equalsIgnoreCase("Y");
		return lastOpenedProjectFlag;
    }
    
    /**
     * A project id in em.project.open.id overrides the last-opened preference, and the diagram id,
     * which may be null, is passed along with it. Only the last-opened route reports failures in
     * an error dialog.
     */
    private static void checkAndOpenSpecificProject(MainWindow window, boolean lastOpenedProjectFlag) {
    	String projectIDVMArg = null;
    	String diagramIDVMArg = "";
    	try {
    		projectIDVMArg = System.getProperty("em.project.open.id");
    		diagramIDVMArg = System.getProperty("em.diagram.open.id");
    	} catch (Exception ex) {
    		logger.debug("Error occured when reading the em.project.open.id or em.diagram.open.id VM Argument.");
    	}
    	
    	if(!VisualUtilities.isNullOrEmptyString(projectIDVMArg)) {
    		ProjectAction.openProjectAndDiagram(projectIDVMArg, true, diagramIDVMArg);
    	} else {
	    	try {
	    		ProjectAction.openLastOpenedProject(window, lastOpenedProjectFlag);
	    	} catch (Exception ex) {
	    		logger.error(ex.getMessage());
	    		ErrorDialog.show(new JFrame(), null, com.ralnoro.analytics.eminer.visuals.actions.RB.getString("messages.nolastproject.txt"), ex);
	    	}
    	}
    }

    private static void showError(String msg) {
    	showError(msg, null);
    }

    /**
     * Each dialog gets a new frame as its owner, since the main window may not exist yet.
     */
    private static void showError(String msg,Throwable t) {

        ErrorDialog.show(new JFrame(), null, msg, t);
    }


    public static String getWipEMUrl() {
    	return _wipEMUrl;
    }
    public static String getWipHost() {
    	return _wipHost;
    }

    /**
     * Returns null when the registry has no enterpriseMinerService entry, when no URL generator is
     * found, or when the generator gives no root URL for the service's application.
     */
    private static String getEnterpriseMinerServiceUrl(LogonPackage pkg)
    {
        RegisteredService svc = pkg.serviceRegistry.getService("enterpriseMinerService");
        if(svc==null)
            return null;

        UrlGeneratorInterface urlGenerator = (UrlGeneratorInterface)
                                   pkg.applicationContext.getBean("svcs.urlGenerator");

        if(urlGenerator==null)
        {
            logger.error("Can't find UrlGenerator.");
            return null;
        }

        String url = urlGenerator.getRootInternalUrl(svc.getApplicationName());
        if(url==null)
        {
        	logger.error("SASEnterpriseMinerServices is not found");
            return null;
        }
        logger.debug("enterpriseMinerService url : "+url);
        return url;

    }
    private static String getEnterpriseMinerServiceHost(String url) {
    	if (url==null)
    		return null;
    	int index = url.indexOf("SASEnterpriseMinerServices");
    	if (index <0)
    		return null;

    	String host = url.substring(0,index-1);

    	return host;
    }

    /**
     * The busy helpers delegate to the main window, so they need show to have run.
     */
    public static void setBusy(boolean isBusy) {
    	window.setBusy(isBusy);
    }
    public static boolean isBusy() {
    	return window.isBusy();
    }


    public static void setBusy(boolean isBusy,boolean isPushToQueue,Container container) {

    	window.setBusy(isBusy,isPushToQueue,container);

	}


    //--------------------------------------------------------------
    //---------------- Keep the session alive ----------------------
    //--------------------------------------------------------------
    //
    // The method below sets up the session through a series of parameters
    // set in system properties:
    //
    //   - the ImportGroup names (dminemid.importgroup.*) added to the
    //     context factory,
    //   - the keep alive periods (dminemid.keepaliveperiod.*), which
    //     default to 10 when missing or not a number,
    //   - the stateful service keep alive targets (dminemid.keepalivetarget.*).
    //
    // Missing import groups or keep alive targets are reported and the
    // application exits.
    //
    //  ----------------------------------------------------------------
    private static void setupKeepSessionAlive(RegistryURLLogonManager mgr)
    {
        // Property names read below; the import-group and keep-alive-target properties are
        // required, while the period properties are optional.
        String property_importgroup_wip = "dminemid.importgroup.wip";
        String property_importgroup_content = "dminemid.importgroup.content";
        String property_importgroup_em = "dminemid.importgroup.em";
        String property_keepaliveperiod_authentication = "dminemid.keepaliveperiod.securitycontext";
        String property_keepaliveperiod_statefulservice = "dminemid.keepaliveperiod.statefulservice";
        String property_keepaliveperiod_iwa = "dminemid.keepaliveperiod.iwa";
        String property_keepalivetarget_wip = "dminemid.keepalivetarget.wip";
        String property_keepalivetarget_em = "dminemid.keepalivetarget.em";

        String importgroup_wip = System.getProperty(property_importgroup_wip);
        String importgroup_content = System.getProperty(property_importgroup_content);
        String importgroup_em = System.getProperty(property_importgroup_em);
        String keepaliveperiod_authenticationt = System.getProperty(property_keepaliveperiod_authentication);
        String keepaliveperiod_statefulservice = System.getProperty(property_keepaliveperiod_statefulservice);
        String keepaliveperiod_iwa = System.getProperty(property_keepaliveperiod_iwa);
        String keepalivetarget_wip = System.getProperty(property_keepalivetarget_wip);
        String keepalivetarget_em = System.getProperty(property_keepalivetarget_em);

        String stringColonWithSpaces = " : ";
        logger.debug(property_importgroup_wip + stringColonWithSpaces + importgroup_wip);
        logger.debug(property_importgroup_content + stringColonWithSpaces + importgroup_content);
        logger.debug(property_importgroup_em + stringColonWithSpaces + importgroup_em);
        logger.debug(property_keepaliveperiod_authentication + stringColonWithSpaces + keepaliveperiod_authenticationt);
        logger.debug(property_keepaliveperiod_statefulservice + stringColonWithSpaces + keepaliveperiod_statefulservice);
        logger.debug(property_keepaliveperiod_iwa + stringColonWithSpaces + keepaliveperiod_iwa);
        logger.debug(property_keepalivetarget_wip + stringColonWithSpaces + keepalivetarget_wip);
        logger.debug(property_keepalivetarget_em + stringColonWithSpaces + keepalivetarget_em);

        // All missing required properties are gathered first, so a single error lists every one
        // before the application exits.
        StringBuffer msg = new StringBuffer(200);
        final String keyMissingSystemPropertyError = "messages.missing.system.property.error.txt";
        if(importgroup_wip == null)
            msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_importgroup_wip).append("\n");

        if(importgroup_content == null)
            msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_importgroup_content).append("\n");

        if(importgroup_em == null)
            msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_importgroup_em).append("\n");

        if(keepalivetarget_wip == null)
            msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_keepalivetarget_wip).append("\n");

        if(keepalivetarget_em == null)
            msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_keepalivetarget_em).append("\n");

        if(msg.length()>0)
        {
            showError(msg.toString());
            System.exit(0);
        }

        // check other required default parameters and implement the defaults if applicable
        int authenticationPeriod;
        try
        {
        	// Math.abs accepts negative values, so "-15" gives 15. A null or non-numeric value
        	// makes parseInt throw, and the catch sets the default of 10.
        	authenticationPeriod = Math.abs(Integer.parseInt(keepaliveperiod_authenticationt));
        }
        catch(Exception e)
        {
        	authenticationPeriod = 10;
        	logger.warn("Parsing Integer : " + keepaliveperiod_authenticationt, e);
            logger.warn("Setting Authentication keep alive period to the default value of: "+authenticationPeriod);
        }

        int emPeriod;
        try
        {
        	emPeriod = Math.abs(Integer.parseInt(keepaliveperiod_statefulservice));
        }
        catch(Exception e)
        {
        	emPeriod = 10;
        	logger.warn("Parsing Integer : " + keepaliveperiod_statefulservice, e);
            logger.warn("Setting Stateful Service keep alive period to the default value of: "+emPeriod);
        }

        int iwaPeriod;
        try
        {
        	iwaPeriod = Math.abs(Integer.parseInt(keepaliveperiod_iwa));
        }
        catch(Exception e)
        {
        	iwaPeriod = 10;
        	logger.warn("Parsing Integer : " + keepaliveperiod_iwa, e);
            logger.warn("Setting IWA keep alive period to the default value of: "+iwaPeriod);
        }



        // Now create the context factory that adds the requested import groups
        //
        EMContextFactory contextFactory = new EMContextFactory(EnterpriseMinerServiceInterface.class);
        // The three import groups are added in a fixed order: wip, content, em.
        contextFactory.addImportGroup(importgroup_wip);
        contextFactory.addImportGroup(importgroup_content);
        contextFactory.addImportGroup(importgroup_em);
        contextFactory.setApplicationPropagationEnabled(true);
        contextFactory.setSecurityContextPropagationEnabled(true);
        contextFactory.setStatefulServicesEnabled(true);


        // Now add the context factory to the logon manager, and set the
        // keep alive periods set from above.
        //
        mgr.setContextFactory(contextFactory);
        // The logon manager gets the periods worked out above, and they apply to the session it
        // opens.
        mgr.setAuthenticationKeepAlivePeriod(authenticationPeriod);
        mgr.setStatefulServiceKeepAlivePeriod(emPeriod);
        mgr.setIwaKeepAliveMins(iwaPeriod);

        // Both targets were checked above, so neither is null here.
        mgr.addStatefulServiceKeepAliveTarget(keepalivetarget_wip);
        mgr.addStatefulServiceKeepAliveTarget(keepalivetarget_em);

        // handleApplicationSignon builds its public-user policy from this value, so this method
        // must run before that policy is created.
        midtierApplicationName = keepalivetarget_em;

    }

    // Maps launch method names to logon session usage methods
    private static final HashMap<String, BasicLogonSessionHandler.UsageMethod> METHOD_MAP = new HashMap<String, BasicLogonSessionHandler.UsageMethod>();
    static {
        // Keys are stored in upper case and handleSingleSignOn upper-cases the property before
        // lookup, so "clone" maps to CLONE.
        METHOD_MAP.put("CLONE".toUpperCase(), BasicLogonSessionHandler.UsageMethod.CLONE);
        METHOD_MAP.put("INHERIT".toUpperCase(), BasicLogonSessionHandler.UsageMethod.INHERIT);
        METHOD_MAP.put("RECONNECT".toUpperCase(), BasicLogonSessionHandler.UsageMethod.RECONNECT);
        // Runs at class initialization, before main changes the default locale, so the date text
        // uses the JVM's starting locale.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        EMLaunchedDate = df.format(new Date());
    }


    public static boolean usingSpecialLaunchMethod() {
      return System.getProperty(LAUNCH_METHOD)!=null;
    }

    /**
     * An unsupported or missing method is logged and leaves _logonPackage null, which makes main
     * exit.
     */
    public static void handleSingleSignOn() {
        String launchMethod = System.getProperty(LAUNCH_METHOD);
        logger.info(LAUNCH_METHOD+"="+launchMethod);
        BasicLogonSessionHandler.UsageMethod method = launchMethod == null ? null : METHOD_MAP.get(launchMethod.toUpperCase());

        if(method!=null) {
            String registryURL = System.getProperty("wip.service.registry.url");
            String sessionKey = System.getProperty(LAUNCH_SESSION_KEY);

            // The registry URL comes from wip.service.registry.url; keep-alive setup runs after
            // the holder and application-name settings.
            ServiceRegistryLogonManager mgr = new ServiceRegistryLogonManager(registryURL);
            
            mgr.setHolderManagementEnabled(true);
            mgr.setHolderStrategy("MODE_GLOBAL");
            mgr.setApplicationName(SHORT_LEGAL_NAME);

            setupKeepSessionAlive(mgr);

            // The session key and usage method decide how the existing logon session is used for
            // this client.
            _logonPackage = mgr.fireLogon(new BasicLogonSessionHandler(sessionKey, method));
            
        } else {
            logger.error("Falling through special logon handling -- unsupported method: "+launchMethod);
        }
    }

    /**
     * Interactive logon. Keep-alive setup runs first because the public-user policy needs
     * midtierApplicationName.
     */
    public static void handleApplicationSignon() throws MalformedURLException {
	 SwingEnvironmentLogonManager mgr = new SwingEnvironmentLogonManager(null, clientLocale);

	 setupKeepSessionAlive(mgr);
	     
	 mgr.setHolderManagementEnabled(true);
	 mgr.setHolderStrategy("MODE_GLOBAL");
	 mgr.setApplicationName(SHORT_LEGAL_NAME);
	
         ConfiguredPublicUserPolicy policy = new ConfiguredPublicUserPolicy(midtierApplicationName);
         mgr.setPublicUserPolicy(policy);
	 
	 // Boolean.valueOf gives true only for "true" in any case; a missing property gives false.
	 Boolean injectEnvURL = Boolean.valueOf(System.getProperty("dminemid.inject.sas.environment"));
	 String hostRegistryURL = System.getProperty("wip.service.registry.url");

	 Environment hostEnv = null;
	 // An environment is injected only when injection is requested and a non-empty registry URL is
	 // given.
	 if(injectEnvURL && (hostRegistryURL!=null && !hostRegistryURL.isEmpty())) {
             URL regURL = new URL(hostRegistryURL);
             // the port may or may not be specified, so fall back
             // to the protocol's default port
             int port = regURL.getPort();
             // With no port in the URL, getPort returns -1 and the scheme's default is used. For
             // example, an https URL on host reg gives port 443 and the name "jws.reg.443".
             if(port < 0)
                 port = regURL.getDefaultPort();

             // A scheme without a known default port ends up as port 0 in the environment name.
             if(port < 0)
                 port = 0;

             hostEnv = new Environment();
             hostEnv.setName("jws." + regURL.getHost() + "." + port);
	     hostEnv.setDescription(RB.getString("injected.sas.environment.label.txt"));
	     hostEnv.setBlockDescription(RB.getString("injected.sas.environment.description.txt"));
	     hostEnv.setTooltip(RB.getString("injected.sas.environment.tooltip.txt"));
	     hostEnv.setServiceRegistry(hostRegistryURL);
	     hostEnv.setPlatformVersion("9.4");
	     if( logger.isDebugEnabled() ) {
		 StringBuffer buf = new StringBuffer();
		 buf.append("\nhostEnv name: ").append(hostEnv.getName())
		     .append("\nhostEnv desc: ").append(hostEnv.getDescription())
		     .append("\nhostEnv vers: ").append(hostEnv.getPlatformVersion());
		 logger.debug(buf.toString());
             }
	 
	     EnvironmentInjector injector = new EnvironmentInjector(new Environment[] { hostEnv });
	     // Adds the built environment to those the logon manager offers.
	     injector.register(mgr, true);
	 }

	 SwingLogon logon = mgr.getSwingLogon();
	 URL url = Main.class.getResource(IMAGES_SPLASH_GIF);
	 logon.setSplashImageURL(url);
	 logon.getDialog().setTitle(RB.getString("CommonLogOn.Title.txt"));
	 url = Main.class.getResource("images/gif32/EnterpriseMinerApp.gif");
	 logon.setTitleIconURL(url);	 
	 
	 // Preselects a named environment in the dialog when one is given.
	 String defaultSASEnv = System.getProperty("dminemid.default.environment");
	 if(defaultSASEnv!=null)
	     logon.setPreferredEnvironment(defaultSASEnv);

	 // Stops the user from choosing another environment only when the property is "true" in any
	 // case.
	 Boolean lock = Boolean.valueOf(System.getProperty("dminemid.lock.environment"));
	 if(lock)
	     logon.setEnvironmentSelectionAllowed(false);

	 // Shows the logon dialog and waits for its result; main then checks the package for null or a
	 // status other than OK.
	 _logonPackage = mgr.fireLogon();    
    }
}
