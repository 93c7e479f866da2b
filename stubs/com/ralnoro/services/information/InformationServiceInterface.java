// Stand-in for the platform's information service: searches and creates metadata in the repositories a user can reach.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;
import java.util.List;

public interface InformationServiceInterface {

	List search(UserContextInterface user, Filter filter) throws ServiceException, RemoteException;

	List browseSearch(UserContextInterface user, Filter filter) throws ServiceException, RemoteException;

	MetadataInterface getObjectByPath(UserContextInterface user, PathUrl path) throws ServiceException, RemoteException;

	MetadataInterface newMetadata(FolderInterface folder, String name, RepositoryInterface repository, String type) throws ServiceException, RemoteException;

	MetadataInterface newMetadataInFolder(FolderInterface folder, RepositoryInterface repository, String type, String name) throws ServiceException, RemoteException;
}
