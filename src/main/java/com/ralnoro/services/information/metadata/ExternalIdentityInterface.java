/*
 * Declares the remote contract for an external identity record: paired getters and setters for an
 * identifier, a context and an import type, plus a link to an owning metadata object. Every method
 * declares ServiceException and RemoteException, so callers must handle both remote-call and
 * service failures.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.codepolicy.BinaryCompatibilityOnly;
import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

@SASScope(value="ALL")
@BinaryCompatibilityOnly
public abstract interface ExternalIdentityInterface extends MetadataInterface {
  public abstract String getIdentifier()
    throws ServiceException, RemoteException;

  public abstract void setIdentifier(String identifier)
    throws ServiceException, RemoteException;

  public abstract String getContext()
    throws ServiceException, RemoteException;

  public abstract void setContext(String context)
    throws ServiceException, RemoteException;

  public abstract String getImportType()
    throws ServiceException, RemoteException;

  public abstract void setImportType(String importType)
    throws ServiceException, RemoteException;

  /**
   * The owner is typed only as MetadataInterface, so any metadata kind can be returned or passed
   * in.
   */
  public abstract MetadataInterface getOwningObject()
    throws ServiceException, RemoteException;

  public abstract void setOwningObject(MetadataInterface owningObject)
    throws ServiceException, RemoteException;
}
