package com.ralnoro.swing.login;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface;
import com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface;
import com.ralnoro.swing.login.negotiate.SimpleNegotiator;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This abstract class supports the discovery and logon of {@link Environment}
 * instances handled by a {@link LogonManager} instance.
 * @see #setDiscoveryDelegate(EnvironmentDiscoveryInterface)
 * @see #setNegotiatorDelegate(EnvironmentNegotiatorInterface)
 */
public abstract class EnvironmentLogonManager extends RegistryURLLogonManager
{
	private static final Logger logger = Logger.getLogger(EnvironmentLogonManager.class);

	protected EnvironmentDiscoveryInterface discovery;

	protected EnvironmentNegotiatorInterface negotiator;

	{
		// Runs during construction before subclass fields are set, so the default-delegate methods
		// must not depend on subclass instance state.
		discovery = getDefaultDiscoveryDelegate();
		negotiator = getDefaultNegotiatorDelegate();
	}

	public abstract EnvironmentDiscoveryInterface getDefaultDiscoveryDelegate();

	public abstract EnvironmentNegotiatorInterface getDefaultNegotiatorDelegate();

	/**
	 * Registers a delegate to handle the discovery of {@link URL}s to
	 * SAS environment documents.
	 */
	public void setDiscoveryDelegate(EnvironmentDiscoveryInterface delegate)
	{
		this.discovery = delegate;
	}

	/**
	 * Registers a delegate to handle the conversion of SAS environment
	 * documents into {@link Environment} instances.
	 */
	public void setNegotiatorDelegate(EnvironmentNegotiatorInterface delegate)
	{
		this.negotiator = delegate;
	}

	/**
	 * Returns the currently configured discovery delegate.
	 */
	public EnvironmentDiscoveryInterface getDiscoveryDelegate()
	{
		return(discovery);
	}

	/**
	 * Returns the currently configured negotiator delegate.
	 */
	public EnvironmentNegotiatorInterface getNegotiatorDelegate()
	{
		return(negotiator);
	}
	
	// The following two fields are made available for use by
	// methods which are called after getLogonTargets has been
	// invoked.
	
	/**
	 * A list of all {@link URL}s which point to SAS environment
	 * documents that were discovered by the previous call
	 * to {@link #getLogonTargets()}.
	 */
	protected List<URL> urls;

	/**
	 * A list of all {@link Environment} instances which were
	 * discovered by the previous call to {@link #getLogonTargets()}.
	 */
	protected List<Environment> targets;

	/**
	 * This method allows selection of one of the {@link URL}s which
	 * has been returned by the discovery delegate.
	 * This provides flexibility for extending classes.
	 * <p>
	 * The current implementation of this method chooses the first
	 * such URL.
	 * @return the first discovered {@link URL}, or
	 *         {@code null} if no such URL is available
	 */
	protected URL selectURL()
	{
		// Null or empty URL lists both give null, which getLogonTargets reports as a missing URL.
		return((urls == null) || urls.isEmpty() ? null : urls.get(0));
	}

	/**
	 * Handles the discovery and selection of candidate {@link Environment}
	 * instances.
	 * This is an internal method; most users will not need to call this
	 * directly.
	 * Extending classes should be aware that this method causes the list
	 * of candidate environments to become available via the {@link #targets}
	 * instance variable, as well as the list of candidate URLs via the
	 * {@link #urls} instance variable.
	 * On failure, a {@link LogonPackage} describing the problem is saved.
	 * @return a list of target environments; this value is available from
	 *         {@link #targets} following a call to this method
	 */
	protected List<Environment> getLogonTargets()
	{
		// Results from any earlier call are cleared first, so a failure leaves urls or targets
		// null rather than stale.
		initPreLoginHolders();

		urls = null;
		targets = null;

		EnvironmentNegotiatorInterface nego = negotiator;
		// If this system property is set, it replaces the configured negotiator: "true" validates,
		// and any other value gives a simple negotiator.
		String override = System.getProperty("sas.jcl.debug.validate.environments");
		if (override != null)
		{
			boolean validate = Boolean.parseBoolean(override);
			nego = validate ? new ValidatingNegotiator() : new SimpleNegotiator();
			if (logger.isInfoEnabled())
			{
				if (validate)
					logger.info("Overriding configured negotiation strategy; simple validation will be used instead");
				else
					logger.info("Overriding configured negotiation strategy; no validation will be used instead");
			}
		}
		
		try
		{
			// A null discovery delegate throws here and ends up as an environment-load failure.
			urls = discovery.getEnvironmentURLs(null);
			// Select a URL (see the selectURL method's Javadoc)
			URL selected = selectURL();
			if (selected == null)
				savePackage(new LogonPackage(
							LogonStatus.NO_ENVIRONMENT_URL,
							null,
							null,
							null,
							null,
							null,
							null));
			else
			{
				// Only the selected URL is negotiated; other discovered URLs are ignored.
				targets = nego.getEnvironments(selected, null);
				// Keep only environments for platform version 9.4
				if (targets != null)
				{
					if (logger.isInfoEnabled())
						logger.info("Filtering candidate SAS environments by platform version; this component uses 9.4");
					ArrayList<Environment> retained = new ArrayList<Environment>(targets.size());
					for (Environment e : targets)
					{
						// An exact string match; environments with a null or different platform
						// version are dropped.
						if ("9.4".equals(e.getPlatformVersion()))
						{
							retained.add(e);
						}
						else if (logger.isInfoEnabled())
						{
							logger.info("   rejected " + e.getName() + " (platform-version=" + e.getPlatformVersion() + ")");
						}
					}
					targets = retained;
				}
				// An empty result after filtering is treated the same as none found, and the saved
				// package makes later fireLogon calls return it.
				if ((targets == null) || targets.isEmpty())
				{
					savePackage(new LogonPackage(
							LogonStatus.NO_ENVIRONMENTS,
							null,
							null,
							null,
							null,
							null,
							null));
				}
			}
			return(targets);
		}
		catch(Throwable t)
		{
			logger.error("Exception caught while processing environment list.", t);

			savePackage(new LogonPackage(
							LogonStatus.ENVIRONMENT_LOAD_FAILED,
							null,
							null,
							null,
							null,
							null,
							null));
			// Returns null on failure, and the failure package has already been saved.
			return(null);
		}
	}
}
