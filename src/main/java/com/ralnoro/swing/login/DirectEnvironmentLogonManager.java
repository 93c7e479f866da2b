/*
 * Logs on to the environment whose name the caller gives, chosen among those found through the
 * discovery and negotiation delegates of EnvironmentLogonManager. fireLogon runs getLogonTargets
 * to fill targets, picks the matching environment, logs on through LogonUtil and keeps the outcome
 * as the package. Later calls then return that same package.
 */
package com.ralnoro.swing.login;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.swing.login.discovery.DiscoveryUtil;
import com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface;
import com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface;
import com.ralnoro.swing.login.negotiate.SimpleNegotiator;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler;
import com.ralnoro.swing.login.session.LogonSessionHandler;

import org.apache.log4j.Logger;

/**
 * This basic {@link EnvironmentLogonManager} implementation logs on to
 * the discovered environment whose name matches the one passed to
 * {@link #fireLogon(String, String)}.
 * @see #setDiscoveryDelegate(EnvironmentDiscoveryInterface)
 * @see #setNegotiatorDelegate(EnvironmentNegotiatorInterface)
 */
public class DirectEnvironmentLogonManager extends EnvironmentLogonManager
{
	private static final Logger logger = Logger.getLogger(DirectEnvironmentLogonManager.class);

	/**
	 * Static, so it already exists when the superclass instance initializer calls
	 * getDefaultNegotiatorDelegate during construction. Every manager shares this one instance.
	 */
	private static final EnvironmentNegotiatorInterface DEFAULT_NEGOTIATOR = new SimpleNegotiator();

	@Override
	public EnvironmentDiscoveryInterface getDefaultDiscoveryDelegate()
	{
		return(DiscoveryUtil.getDefaultDiscoveryDelegate());
	}
	
	@Override
	public EnvironmentNegotiatorInterface getDefaultNegotiatorDelegate()
	{
		return(DEFAULT_NEGOTIATOR);
	}
	
	public LogonPackage fireLogon(String environment, String username, String password)
	{
		return(fireLogon(environment, new BasicLogonSessionHandler(username, password)));
	}

	public LogonPackage fireLogon(String environment, LogonSessionHandler sessionHandler)
	{
		if (pkg != null)
			return(pkg);

		getLogonTargets();
		if (pkg != null)
			// It must be a LogonPackage which has already
			// been saved (see the getLogonTargets method).
			return(pkg);
		Environment selected = null;
		// The first exact, case-sensitive name match wins; a null environment name never matches
		// and ends in ENVIRONMENT_NOT_FOUND.
		for(Environment e : targets)
		{
			if (e.getName().equals(environment))
			{
				selected = e;
				break;
			}
		}
		if (selected == null)
			return(savePackage(new LogonPackage(
									LogonStatus.ENVIRONMENT_NOT_FOUND,
									null,
									null,
									null,
									null,
									null,
									null)));

		try
		{
			LogonPackage pkg = savePackage(LogonUtil.logon(selected, sessionHandler, getEffectiveContextFactory(), refClass));
			pkg.setClearHoldersOnDispose(holderManagementEnabled);
			return(pkg);
		}
		catch(LogonFailureException ex)
		{
			logger.debug("Logon exception caught.", ex);
			// A rejected logon is saved as AUTHENTICATION_FAILED with the chosen environment
			// attached; other errors escape as IllegalStateException without a package being
			// saved.
			return(savePackage(new LogonPackage(
									LogonStatus.AUTHENTICATION_FAILED,
									selected,
									null,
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
}
