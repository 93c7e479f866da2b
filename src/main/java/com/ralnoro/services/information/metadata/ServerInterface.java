/*
 * Declares a server's metadata view, which adds its host, its TCP port and its properties selected
 * by name.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface ServerInterface extends MetadataInterface {

	String getHost() throws ServiceException, RemoteException;

	int getTcpPort() throws ServiceException, RemoteException;

	List getProperties(String name) throws ServiceException, RemoteException;
}
