package com.ralnoro.swing.login;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.swing.login.discovery.EnvironmentDiscoveryInterface;
import com.ralnoro.swing.login.negotiate.EnvironmentNegotiatorInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <em>This is an experimental class.</em>
 * <p>
 * This is a compositing delegate for negotiation and discovery.
 * When an object of this class is registered with a {@link EnvironmentLogonManager}
 * via the {@link #register(EnvironmentLogonManager, boolean)} method, a list
 * of client-defined {@link Environment} objects will always be returned.
 * This list must have at least one element upon construction.
 */
public class EnvironmentInjector implements EnvironmentDiscoveryInterface,
											EnvironmentNegotiatorInterface
{
	/**
	 * A marker URL compared by identity later to recognise that no real URL was discovered.
	 */
	private static final URL STUB_URL = LogonConstants.JIT_HELP_ICON;

	private EnvironmentDiscoveryInterface discovery;
	private EnvironmentNegotiatorInterface negotiator;
	private Environment[] canned;

	public EnvironmentInjector(Environment[] e)
	{
		// At least one canned environment is required, so the injected list is never empty.
		if ((e == null) || (e.length == 0))
			throw(new IllegalArgumentException());
		canned = e;
		discovery = null;
		negotiator = null;
	}
	
	public void setDiscoveryDelegate(EnvironmentDiscoveryInterface delegate)
	{
		this.discovery = delegate;
	}
	
	public void setNegotiatorDelegate(EnvironmentNegotiatorInterface delegate)
	{
		this.negotiator = delegate;
	}

	public EnvironmentDiscoveryInterface getDiscoveryDelegate()
	{
		return(discovery);
	}
	
	public EnvironmentNegotiatorInterface getNegotiatorDelegate()
	{
		return(negotiator);
	}

	/**
	 * With inheritDelegates, the manager's current delegates are kept and consulted inside this
	 * injector; call this only once per manager, or the injector would inherit itself.
	 */
	public void register(EnvironmentLogonManager mgr, boolean inheritDelegates)
	{
		if (inheritDelegates)
		{
			setDiscoveryDelegate(mgr.getDiscoveryDelegate());
			setNegotiatorDelegate(mgr.getNegotiatorDelegate());
		}
		mgr.setDiscoveryDelegate(this);
		mgr.setNegotiatorDelegate(this);
	}
	
	@Override
	public List<URL> getEnvironmentURLs(List<URL> list)
	{
		if (list == null)
			list = new ArrayList<URL>();
		if (discovery != null)
			discovery.getEnvironmentURLs(list);
		// With no discovered URLs, supply the stub URL so that
		// negotiation still takes place.
		if (list.isEmpty())
			list.add(STUB_URL);
		return(list);
	}

	@Override
	public List<Environment> getEnvironments(URL url, List<Environment> list)
	{
		if (list == null)
			list = new ArrayList<Environment>();
		// Canned environments always come first, ahead of any negotiated ones.
		for(Environment e : canned)
			list.add(e);
		// Identity comparison means only the stub instance skips negotiation; a real URL equal in
		// value is still negotiated.
		if ((url != STUB_URL) && (negotiator != null))
			negotiator.getEnvironments(url, list);
		return(list);
	}
}
