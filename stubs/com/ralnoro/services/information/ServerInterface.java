// Stand-in for the platform's information service server: the metadata server a user signed in to.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RootFolderInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import java.rmi.RemoteException;
import java.util.List;

public interface ServerInterface {

	List search(Filter filter) throws ServiceException, RemoteException;

	List browseSearch(FilterInterface filter) throws ServiceException, RemoteException;

	MetadataInterface fetch(String id, boolean refresh) throws ServiceException, RemoteException;

	MetadataInterface getObjectByPath(PathUrl path) throws ServiceException, RemoteException;

	MetadataInterface getObjectByPathFilter(PathUrl path) throws ServiceException, RemoteException;

	FolderInterface getHomeFolder(String user, UserFolderType type, String repository) throws ServiceException, RemoteException;

	RootFolderInterface getRootFolder() throws ServiceException, RemoteException;

	RepositoryInterface getFoundationRepository() throws ServiceException, RemoteException;

	UserIdentityInterface generatePassword(String user) throws ServiceException, RemoteException;

	List getProperties(String id) throws ServiceException, RemoteException;

	String getHost() throws RemoteException;

	int getTcpPort() throws RemoteException;

	void clearPendingChanges(boolean discard) throws ServiceException, RemoteException;

	String getName() throws RemoteException;

	String getDomain() throws RemoteException;
}
