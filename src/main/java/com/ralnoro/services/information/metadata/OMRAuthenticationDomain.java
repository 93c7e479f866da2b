/*
 * Wraps a repository AuthenticationDomain object and exposes its outbound-only and trusted-only
 * flags as booleans. Wrapping constructors pass the remote object to Metadata and record the
 * supported usage-version range 0.0 to 1.0. The repository constructor instead creates a new
 * domain, stamps it with the current version and optionally files it in a folder. Reads check read
 * compatibility before checkPulse, writes call checkPulse before checking write compatibility, and
 * both then cast the shared repository object.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.metadata.remote.AuthenticationDomain;
import com.ralnoro.metadata.remote.impl.AuthenticationDomainImpl;
import com.ralnoro.metadata.remote.impl.AuthenticationDomainImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.VersionIncompatibleException;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;

import org.apache.log4j.Level;

@SASScope
public class OMRAuthenticationDomain extends Metadata
		implements AuthenticationDomainInterface
{
	private static final long serialVersionUID = 1L;
	public static final UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
	public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);

	/**
	 * Unlike the wrapping constructors, this one does not call setCompatibility.
	 */
	public OMRAuthenticationDomain()
			throws RemoteException
	{
	}

	public OMRAuthenticationDomain(Object object)
			throws RemoteException
	{
		super(object);
		setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
	}

	public OMRAuthenticationDomain(AuthenticationDomain object)
			throws RemoteException
	{
		super(object);
		setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
	}

	public OMRAuthenticationDomain(AuthenticationDomainImpl object)
			throws RemoteException
	{
		super(object);
		setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
	}

	public OMRAuthenticationDomain(AuthenticationDomainImpl_Stub object)
			throws RemoteException
	{
		super(object);
		setCompatibility(OLDEST_VERSION, CURRENT_VERSION);
	}

	/**
	 * Rejects a null repository or name with IllegalArgumentException. Because the new object
	 * carries the current usage version, it is marked fully compatible directly instead of through
	 * setCompatibility.
	 */
	public OMRAuthenticationDomain(RepositoryInterface repos, String name, FolderInterface parent)
			throws RemoteException
	{
		if (repos == null || name == null)
		{
			throw new IllegalArgumentException();
		}
		// The cast requires the repository to implement OMIRepositoryInterface; any other type
		// fails with ClassCastException.
		OMIRepositoryInterface omirepository = (OMIRepositoryInterface)repos;
		try
		{
			AuthenticationDomain domain = (AuthenticationDomain)omirepository.createMetadata(name, "AuthenticationDomain");
			domain.setPublicType("AuthenticationDomain");
			domain.setUsageVersion(CURRENT_VERSION.encode());
			_isCompatible = true;
			_isReadCompatible = true;
			_repositoryObject = domain;
			_repositoryFlag = 2;
			setRepository(repos);
			if (parent != null)
			{
				try {
					// If the folder refuses the item, the new domain is deleted before the error
					// is rethrown unchecked, so no unfiled domain is left behind.
					parent.addItem(this);
				}
				catch (ServiceException ex) {
					domain.delete();
					throw new RuntimeException(ex.getMessage(), ex);
				}
			}
		}
		catch (ServiceException ex) {
			// A failure while creating the metadata is logged and rethrown unchecked, so no object
			// without a repository object is returned.
			logThrowable(Level.WARN, ex.getMessage(), "com.ralnoro.services.information.metadata.OMRAuthenticationDomain", ex);
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	public String getType()
			throws RemoteException
	{
		return "AuthenticationDomain";
	}

	public boolean isOutboundOnly()
			throws ServiceException, RemoteException
	{
		if (!_isReadCompatible) {
			throw new VersionIncompatibleException(getClass().getName(), CURRENT_VERSION, getUsageVersion());
		}
		checkPulse(true);
		AuthenticationDomain domain = (AuthenticationDomain)_repositoryObject;
		// The flag is stored as an int, and any nonzero value reads as true.
		return domain.getOutboundOnly() != 0;
	}

	public void setOutboundOnly(boolean outbound)
			throws ServiceException, RemoteException
	{
		checkPulse(true);
		if (!_isCompatible) {
			throw new VersionIncompatibleException(getClass().getName(), CURRENT_VERSION, getUsageVersion());
		}
		AuthenticationDomain domain = (AuthenticationDomain)_repositoryObject;
		// Written as 1 or 0, the integer form that isOutboundOnly reads back.
		domain.setOutboundOnly(outbound ? 1 : 0);
	}

	public boolean isTrustedOnly()
			throws ServiceException, RemoteException
	{
		if (!_isReadCompatible) {
			throw new VersionIncompatibleException(getClass().getName(), CURRENT_VERSION, getUsageVersion());
		}
		checkPulse(true);
		AuthenticationDomain domain = (AuthenticationDomain)_repositoryObject;
		return domain.getTrustedOnly() != 0;
	}

	public void setTrustedOnly(boolean trusted)
			throws ServiceException, RemoteException
	{
		checkPulse(true);
		if (!_isCompatible) {
			throw new VersionIncompatibleException(getClass().getName(), CURRENT_VERSION, getUsageVersion());
		}
		AuthenticationDomain domain = (AuthenticationDomain)_repositoryObject;
		domain.setTrustedOnly(trusted ? 1 : 0);
	}
}
