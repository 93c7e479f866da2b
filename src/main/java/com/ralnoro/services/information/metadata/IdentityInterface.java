/*
 * Declares the remote contract for an identity in the metadata layer: access to its logins, user
 * ids, identity groups, membership levels and external identities, along with display-name and
 * identity-type accessors. Logins and external identities each have add and remove methods beside
 * their list getter, while user ids, groups and membership levels are only readable here. Every
 * method declares ServiceException and RemoteException.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.codepolicy.BinaryCompatibilityOnly;
import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

@SASScope("ALL")
@BinaryCompatibilityOnly
public abstract interface IdentityInterface extends MetadataInterface {
  /**
   * Logins, user ids and identity groups come back as a raw List, so this signature does not fix
   * the element type and callers must cast.
   */
  public abstract List getLogins()
    throws ServiceException, RemoteException;

  public abstract void addLogin(LoginInterface login)
    throws ServiceException, RemoteException;

  public abstract void removeLogin(LoginInterface login)
    throws ServiceException, RemoteException;

  public abstract List getUserIds()
    throws ServiceException, RemoteException;

  public abstract List getIdentityGroups()
    throws ServiceException, RemoteException;

  public abstract String getDisplayName()
    throws ServiceException, RemoteException;

  public abstract void setDisplayName(String displayName)
    throws ServiceException, RemoteException;

  public abstract String getEffectiveDispayName()
    throws ServiceException, RemoteException;

  public abstract String getEffectiveDisplayName()
    throws ServiceException, RemoteException;

  public abstract String getIdentityType()
    throws ServiceException, RemoteException;

  public abstract List<IdentityMembershipInterface> getIdentityMembershipLevels()
    throws ServiceException, RemoteException;

  public abstract List<ExternalIdentityInterface> getExternalIdentities()
    throws ServiceException, RemoteException;

  public abstract void addExternalIdentity(ExternalIdentityInterface externalIdentity)
    throws ServiceException, RemoteException;

  public abstract void removeExternalIdentity(ExternalIdentityInterface externalIdentity)
    throws ServiceException, RemoteException;
}
