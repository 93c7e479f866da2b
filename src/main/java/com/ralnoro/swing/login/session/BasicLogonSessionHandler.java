package com.ralnoro.swing.login.session;

import com.ralnoro.svcs.authentication.client.CloneFailureException;
import com.ralnoro.svcs.authentication.client.CloneService;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.iwa.client.NegotiateAuthenticationClient;
import com.ralnoro.swing.login.LogonUtil;
import com.ralnoro.swing.login.session.iwa.IwaHttpClient40FactoryBean;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;

/**
 * Each constructor fixes one logon scenario, and logon() and logoff() both switch on it, so the
 * scenario never changes afterwards.
 */
public class BasicLogonSessionHandler implements LogonSessionHandler
{
    /**
     * Logger
     */
    private static final Logger logger = Logger.getLogger(BasicLogonSessionHandler.class);

    /**
     * This property controls the location of the configuration property file. In the case of the IWA
     * active directory integration, this property stores the temporary JAAS configuration property file.
     */
    private static final String JAAS_CONFIG_PROPERTY = "java.security.auth.login.config";

	public enum UsageMethod {INHERIT, CLONE, RECONNECT}
	
    /**
     * The first three constants must keep the same order as UsageMethod, because the ticket
     * constructor maps one to the other by ordinal.
     */
    private static enum LogonSessionType {INHERIT, CLONE, RECONNECT, CREDENTIAL, EXTERNAL, IWA};

    private String username;

	private String password;

	private AuthenticationClient referenceContext;

	private String casURL;

	private String ticketGrantingTicket;

	private LogonSessionType type;

	private ServiceLoaderInterface loader;

	public BasicLogonSessionHandler()
	{
		//default ctor defaults to IWA.
	    this.type = LogonSessionType.IWA;
	}

	public BasicLogonSessionHandler(AuthenticationClient context)
	{
		this.type = LogonSessionType.EXTERNAL;
		this.referenceContext = context;
	}

	public BasicLogonSessionHandler(String ticketGrantingTicket, UsageMethod method)
	{
		// Maps by position: for example, UsageMethod.CLONE (ordinal 1) becomes
		// LogonSessionType.CLONE.
		this.type = LogonSessionType.values()[method.ordinal()];
		this.ticketGrantingTicket = ticketGrantingTicket;
	}

	

	public BasicLogonSessionHandler(String username, String password)
	{
		this.type = LogonSessionType.CREDENTIAL;
		this.username = username;
		this.password = password;
	}

	public void setServiceLoader(ServiceLoaderInterface loader)
	{
		this.loader = loader;
	}

	public AuthenticationClient logon()
	{
		// The loader given to setServiceLoader is used here and, for CLONE, to load the clone
		// service, so it has to be set before logon is called.
		this.casURL = LogonUtil.getAuthenticationURL(loader);

		if (logger.isInfoEnabled()) logger.info("Logon fired. Scenario is " + this.type + ".");

		switch (this.type)
		{
			case EXTERNAL:
			{
				return this.referenceContext;
			}
			case CREDENTIAL:
			{
				AuthenticationClient ctx = new AuthenticationClient(this.casURL);
				ctx.logon(username, password, false);
				// The password is dropped once used, so only the first logon in this scenario gets
				// the supplied password.
				this.password = null;
				return ctx;
			}
			case RECONNECT:
			case INHERIT:
			{
				AuthenticationClient ctx = new AuthenticationClient(this.casURL, this.ticketGrantingTicket);
				return ctx;
			}
			case CLONE:
			{
				//Clone the existing session.
				AuthenticationClient ctx = new AuthenticationClient(casURL, this.ticketGrantingTicket);
				// The clone call works on whatever client the holder currently carries. The new
				// context is installed only for that call, and the previous one is restored in
				// finally, even on failure.
				AuthenticationClient saved = AuthenticationClientHolder.get();
				AuthenticationClientHolder.set(ctx);

				try
				{
					CloneService cloneSvc = this.loader.loadService(CloneService.class);
					String cloneTGT = cloneSvc.cloneCurrentSession();
					// The returned client carries the cloned ticket rather than the one passed to
					// the constructor.
					ctx = new AuthenticationClient(casURL, cloneTGT);
				}
				catch (CloneFailureException ex)
				{
					throw new IllegalStateException("Failed to clone given session", ex);
				}
				finally
				{
					AuthenticationClientHolder.set(saved);
				}
				return ctx;
			}
			case IWA:
			{
      // Check if the JAAS configuration property is already set.
      String existingJAASPropertyValue = System.getProperty(JAAS_CONFIG_PROPERTY);
      if (existingJAASPropertyValue != null && logger.isInfoEnabled())
        logger.info("Detected existing JAAS configuration property: " + existingJAASPropertyValue);

                 // This boolean system property allows us to disable this JAAS file writer if necessary.
      boolean skipJaasConfig = Boolean.getBoolean("sas.jcl.debug.bypass.auto.jaas.config");

      // We only care to write out the JAAS configuration file if there is no pre-existing
      // configuration property AND we do not have it disabled.
      boolean generateTemporaryJAASConfig = (existingJAASPropertyValue == null) && !skipJaasConfig;
    	  // The property is set only when it was absent and the bypass is off, and only then is it
    	  // cleared after logon, so an existing setting is never altered.
    	  if (generateTemporaryJAASConfig)
          {
    		// If there is no existing configuration property, we set it to ensure this login scenario functions
            // properly.
            String jaasConfigPath = LogonUtil.getIWALoginConfigurationPath();
            System.setProperty(JAAS_CONFIG_PROPERTY, jaasConfigPath);
            if (logger.isInfoEnabled())
              logger.info("Set JAAS configuration property (" + JAAS_CONFIG_PROPERTY + ") to generated file: " + jaasConfigPath);
    	  	}
    	  
				IwaHttpClient40FactoryBean factory = new IwaHttpClient40FactoryBean();
				try
				{
					factory.afterPropertiesSet();
				}
				catch (Exception ex)
				{
					throw new IllegalStateException("Failed to create Kerberos HTTP client instance", ex);
				}

				DefaultHttpClient httpClient = (DefaultHttpClient)factory.getObject();
				NegotiateAuthenticationClient ctx = new NegotiateAuthenticationClient(this.casURL, httpClient);
				ctx.logon();

        // Clear the JAAS configuration property we set once logging in has completed.
        if (generateTemporaryJAASConfig)
        {
          System.clearProperty(JAAS_CONFIG_PROPERTY);
        }
				return ctx;
			}
			default:
				throw new IllegalStateException("Unclassified logon type");
		}
	}


	public void logoff(AuthenticationClient context)
	{
		if (logger.isInfoEnabled()) logger.info("Logoff fired. Scenario is " + this.type + ".");

		switch (this.type)
		{
			// EXTERNAL and RECONNECT sessions stay open on logoff. Every other scenario logs the
			// context out, so for those the context must not be null.
			case EXTERNAL:
			case RECONNECT:
				break;
			case CREDENTIAL:
			case INHERIT:
			case CLONE:
			case IWA:
			{
				context.logout();
				break;
			}
			default:
				throw new IllegalStateException("Unclassified logon type");
		}
	}
}
