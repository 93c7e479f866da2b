/*
 * Declares the calls that every metadata object offers: name, identity, type and description,
 * dates, lock holder, a property map, the underlying repository entity, state, path URL, owning
 * repository and parent folder, plus update to save changes. Every call except getName may also
 * fail with ServiceException.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

public interface MetadataInterface {

	String getName() throws RemoteException;

	String getIdentifier() throws ServiceException, RemoteException;

	String getReposId() throws ServiceException, RemoteException;

	String getType() throws ServiceException, RemoteException;

	String getDescription() throws ServiceException, RemoteException;

	String getEntityKey() throws ServiceException, RemoteException;

	Date getCreateDate() throws ServiceException, RemoteException;

	Date getModifyDate() throws ServiceException, RemoteException;

	String getLockedBy() throws ServiceException, RemoteException;

	Map getPropertyBag() throws ServiceException, RemoteException;

	Object getRepositoryEntity() throws ServiceException, RemoteException;

	/**
	 * In Metadata this is STATE_CURRENT (1) until delete succeeds, then STATE_DELETED (3).
	 */
	int getState() throws ServiceException, RemoteException;

	PathUrl getPathUrl() throws ServiceException, RemoteException;

	RepositoryInterface getRepository() throws ServiceException, RemoteException;

	String getRepositoryName() throws ServiceException, RemoteException;

	FolderInterface getParent() throws ServiceException, RemoteException;

	void update() throws ServiceException, RemoteException;
}
