/*
 * Logs on through a Spring ApplicationContext supplied by the caller, and tracks the application
 * names whose session utility services get keep-alive proxies. fireLogon returns the existing pkg
 * if one is set; otherwise it logs on and keeps the resulting package.
 * createServiceKeepAliveProxies then builds one proxy per tracked name from that package, so it
 * depends on a logon having set pkg first.
 */
package com.ralnoro.swing.login;

import com.ralnoro.svcs.cluster.client.SessionUtilityServiceInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.session.LogonSessionHandler;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * A {@link LogonManager} which directly accepts an already
 * loaded {@link ApplicationContext}.
 * @see LogonManager
 */
public class ApplicationContextLogonManager extends LogonManager
{
	private static final Logger logger = Logger.getLogger(ApplicationContextLogonManager.class);

	/* Stores the ApplicationContext */
	private ApplicationContext applicationContext = null;

	/**
	 * Names of the applications to keep alive. Adding a name twice keeps one entry, and the proxy
	 * array built from the set follows hash order, not insertion order.
	 */
	protected HashSet<String> susApplicationNames = new HashSet<String>();

	// Mutator and accessor methods

    public void addStatefulServiceKeepAliveTarget(String registrationName)
    {
        susApplicationNames.add(registrationName);
    }

    public boolean removeStatefulServiceKeepAliveTarget(String registrationName)
    {
        return susApplicationNames.remove(registrationName);
    }

    public void removeAllStatefulServiceKeepAliveTargets()
    {
        susApplicationNames.clear();
    }

    public Set<String> getStatefulServiceKeepAliveTargets()
    {
        // Returns a copy, so callers cannot change the tracked names through it.
        return new HashSet<String>(susApplicationNames);
    }
	
	/* Creates an instance of ApplicationContextLogonManager */
	public ApplicationContextLogonManager(ApplicationContext applicationContext)
	{
		this.applicationContext = applicationContext;
	}

    public LogonPackage fireLogon(LogonSessionHandler sessionHandler)
    {
		// A package from an earlier call, whether success or failure, is returned as is, so
		// repeated calls never log on again while it is set.
		if (pkg != null)
			return(pkg);

		initPreLoginHolders();

		try
		{
			LogonPackage pkg = savePackage(LogonUtil.logon(applicationContext, sessionHandler, refClass));
			// The context came from the caller, so disposing the package leaves it open.
			pkg.setCloseApplicationContextOnDispose(false);
			pkg.setClearHoldersOnDispose(holderManagementEnabled);
			return(pkg);
		}
		catch(LogonFailureException ex)
		{
			logger.info("Logon exception caught.", ex);
			// A rejected logon is saved as an AUTHENTICATION_FAILED package that holds only the
			// context; any other error is wrapped in IllegalStateException and no package is
			// built.
			return(savePackage(new LogonPackage(
									LogonStatus.AUTHENTICATION_FAILED,
									null,
									applicationContext,
									null,
									null,
									null,
									null)));
		}
		catch(Throwable t)
		{
			logger.debug("Exception caught.", t);

			throw(new IllegalStateException(t));
		}
	}

	public LogonPackage fireLogon(String username, String password)
	{
		return(fireLogon(new BasicLogonSessionHandler(username, password)));
	}

	@Override
	protected SessionUtilityServiceInterface[]	createServiceKeepAliveProxies()
	{
		// With no keep-alive interval or no target names, the result is an empty array rather than
		// null.
		if (susKeepAliveMins <= 0)
		{
			return(new SessionUtilityServiceInterface[0]);
		}
		if (susApplicationNames.isEmpty())
		{
			return(new SessionUtilityServiceInterface[0]);
		}
		// Reads pkg, so this must only run after a logon has set it. For names "A" and "B" it
		// gives two proxies, each at that registration's external URL plus the default
		// SessionUtilityService endpoint, since no URL extensions are passed.
		LoginProxyFactory factory = new LoginProxyFactory(pkg.applicationContext, refClass.getClassLoader());
		return(factory.newSessionUtilityServiceRegistrationProxies(
									pkg.serviceLoader.loadService(ConfigurationServiceInterface.class),
									susApplicationNames.toArray(new String[]{}),
									null));
	}
}
