// Stand-in for the platform's metadata server as seen by the information service: answers from the repositories held in
// this machine's memory (no server host is contacted).
package com.ralnoro.services.information;

import com.ralnoro.metadata.remote.LocalMdObjectStore;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRObjects;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RepositoryStore;
import com.ralnoro.services.information.metadata.RootFolderInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserIdentity;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OMIServer implements MetadataServerInterface {

	private static final OMIServer LOCAL = new OMIServer();

	private final RepositoryStore foundation = RepositoryStore.getFoundation();
	private final MdFactory factory = new MdFactoryImpl();
	private final MdObjectStore objectStore = new LocalMdObjectStore("OMIServer");

	public OMIServer() {
	}

	/** The metadata server stand-in of this machine. */
	public static OMIServer getLocal() {
		return LOCAL;
	}

	public RepositoryInterface getFoundationRepository() throws ServiceException, RemoteException {
		return foundation;
	}

	/** The repository with the given name or id; this machine holds only the foundation repository. */
	public RepositoryInterface getRepository(String name) throws ServiceException, RemoteException {
		if (name == null || name.equals(foundation.getISName()) || name.equals(foundation.getDefaultRepositoryId())) {
			return foundation;
		}
		return null;
	}

	public List getRepositories() throws RemoteException {
		List<RepositoryInterface> list = new ArrayList<RepositoryInterface>();
		list.add(foundation);
		return list;
	}

	public MdFactory getMdFactory() throws RemoteException {
		return factory;
	}

	public MdObjectStore getObjectStore() throws RemoteException {
		return objectStore;
	}

	/** Wraps a metadata-server object made by a builder as an information-service object and registers it. */
	public MetadataInterface factoryProcess(Object repositoryObject) throws ServiceException, RemoteException {
		Metadata m = OMRObjects.wrap(repositoryObject, foundation, null);
		foundation.addEntity(m);
		return m;
	}

	public List search(Filter filter) throws ServiceException, RemoteException {
		return foundation.search(filter);
	}

	public List browseSearch(FilterInterface filter) throws ServiceException, RemoteException {
		return foundation.browseSearch((Filter) filter);
	}

	public MetadataInterface fetch(String id, boolean refresh) throws ServiceException, RemoteException {
		return foundation.fetch(id, refresh);
	}

	public MetadataInterface getObjectByPath(PathUrl path) throws ServiceException, RemoteException {
		return foundation.getObjectByPath(path);
	}

	public MetadataInterface getObjectByPathFilter(PathUrl path) throws ServiceException, RemoteException {
		return foundation.getObjectByPath(path);
	}

	public FolderInterface getHomeFolder(String user, UserFolderType type, String repository)
			throws ServiceException, RemoteException {
		return foundation.getHomeFolder(user);
	}

	public RootFolderInterface getRootFolder() throws ServiceException, RemoteException {
		return foundation.getRootFolder();
	}

	/** A one-time identity for the user: the user name and a new random password that nothing else knows. */
	public UserIdentityInterface generatePassword(String user) throws ServiceException, RemoteException {
		String principal = user == null ? System.getProperty("user.name") : user;
		return new UserIdentity(principal, UUID.randomUUID().toString());
	}

	public List getProperties(String id) throws ServiceException, RemoteException {
		return new ArrayList<Object>();
	}

	public String getHost() throws RemoteException {
		return "localhost";
	}

	public int getTcpPort() throws RemoteException {
		return 0;
	}

	/** Nothing is held back on this machine: every change is already stored. */
	public void clearPendingChanges(boolean discard) throws ServiceException, RemoteException {
	}

	public String getName() throws RemoteException {
		return "Local metadata server";
	}

	/** The authentication domain of this machine's users. */
	public String getDomain() throws RemoteException {
		return "DefaultAuth";
	}
}
