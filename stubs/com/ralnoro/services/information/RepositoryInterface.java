// Stand-in for the platform's information service repository: one store of metadata objects.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.rmi.RemoteException;
import java.util.List;

public interface RepositoryInterface {

	List search(Filter filter) throws ServiceException, RemoteException;

	List browseSearch(Filter filter) throws ServiceException, RemoteException;

	MetadataInterface fetch(String id) throws ServiceException, RemoteException;

	MetadataInterface fetch(String id, boolean refresh) throws ServiceException, RemoteException;

	void addEntity(Object entity) throws ServiceException, RemoteException;

	String getBase() throws RemoteException;

	String getHost() throws RemoteException;

	String getISName() throws RemoteException;

	int getPort() throws RemoteException;
}
