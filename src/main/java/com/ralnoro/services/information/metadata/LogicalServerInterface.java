/*
 * Declares a logical server's metadata view: a class identifier, a GUID, and raw lists of the
 * servers and extensions tied to it.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface LogicalServerInterface extends MetadataInterface {

	String getClassIdentifier() throws ServiceException, RemoteException;

	String getGUID() throws ServiceException, RemoteException;

	List getServers() throws ServiceException, RemoteException;

	List getExtensions() throws ServiceException, RemoteException;
}
