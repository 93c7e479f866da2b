// Stand-in for the platform's information service: searches and creates metadata in the user's metadata server, which on
// this machine is the in-memory metadata server stand-in.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RepositoryStore;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public class LocalInformationService implements InformationServiceInterface {

	private static final LocalInformationService INSTANCE = new LocalInformationService();

	public LocalInformationService() {
	}

	public static LocalInformationService getInstance() {
		return INSTANCE;
	}

	private static ServerInterface serverOf(UserContextInterface user) throws RemoteException, ServiceException {
		ServerInterface s = user == null ? null : user.getAuthServer();
		return s != null ? s : OMIServer.getLocal();
	}

	public List search(UserContextInterface user, Filter filter) throws ServiceException, RemoteException {
		return serverOf(user).search(filter);
	}

	public List browseSearch(UserContextInterface user, Filter filter) throws ServiceException, RemoteException {
		return browse(serverOf(user), filter);
	}

	private static List browse(ServerInterface server, Filter filter) throws ServiceException, RemoteException {
		return server.browseSearch(filter);
	}

	public MetadataInterface getObjectByPath(UserContextInterface user, PathUrl path)
			throws ServiceException, RemoteException {
		return serverOf(user).getObjectByPath(path);
	}

	public MetadataInterface newMetadata(FolderInterface folder, String name, RepositoryInterface repository, String type)
			throws ServiceException, RemoteException {
		return RepositoryStore.of(repository).newObject(name, type, folder);
	}

	public MetadataInterface newMetadataInFolder(FolderInterface folder, RepositoryInterface repository, String type,
			String name) throws ServiceException, RemoteException {
		return RepositoryStore.of(repository).newObject(name, type, folder);
	}
}
