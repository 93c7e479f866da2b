// Stand-in for the platform's metadata-server repository: the objects of one repository, held in this machine's memory,
// with a folder tree that starts at its root folder.
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.LocalMdObjectStore;
import com.ralnoro.metadata.remote.MdObjects;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryStore implements OMIRepositoryInterface {

	private static final RepositoryStore FOUNDATION = new RepositoryStore("A0000001", "Foundation");

	private final String id;
	private final String name;
	private final LocalMdObjectStore store;
	private final List<Metadata> objects = new ArrayList<Metadata>();
	private OMRFolder rootFolder;
	private UserContextInterface userContext;

	public RepositoryStore(String id, String name) {
		this.id = id;
		this.name = name;
		this.store = new LocalMdObjectStore(name);
	}

	/** The foundation repository of this machine. */
	public static RepositoryStore getFoundation() {
		return FOUNDATION;
	}

	/** The repository store behind a repository, or the foundation repository when it is not a local store. */
	public static RepositoryStore of(RepositoryInterface repository) {
		return repository instanceof RepositoryStore ? (RepositoryStore) repository : FOUNDATION;
	}

	public synchronized OMRFolder getRootFolder() throws ServiceException, RemoteException {
		if (rootFolder == null) {
			rootFolder = (OMRFolder) newObject("", "Folder", null);
		}
		return rootFolder;
	}

	public void setUserContext(UserContextInterface userContext) {
		this.userContext = userContext;
	}

	/** Makes a metadata object of the type, registers it and files it in the folder when one is given. */
	public synchronized Metadata newObject(String objectName, String type, FolderInterface folder)
			throws ServiceException, RemoteException {
		CMetadata repositoryObject = MdObjects.create(store, objectName, type, id);
		Metadata m = OMRObjects.wrap(repositoryObject, this, null);
		objects.add(m);
		if (folder != null) {
			folder.addItem(m);
		}
		return m;
	}

	public synchronized List search(Filter filter) throws ServiceException, RemoteException {
		List<Metadata> result = new ArrayList<Metadata>();
		for (Metadata m : objects) {
			if (m.getState() != Metadata.STATE_DELETED && matches(m, filter)) {
				result.add(m);
			}
		}
		return result;
	}

	private static boolean matches(Metadata m, Filter filter) throws ServiceException, RemoteException {
		if (filter == null) {
			return true;
		}
		if (filter.getType() != null && !filter.getType().equals(m.getType())) {
			return false;
		}
		if (filter.getName() != null && !filter.getName().equals(m.getName())) {
			return false;
		}
		for (FilterComponent c : filter.getFilterComponents()) {
			String attr = c.getAttribute();
			Object actual;
			if ("Id".equals(attr)) {
				actual = m.getIdentifier();
			} else if ("Name".equals(attr)) {
				actual = m.getName();
			} else {
				actual = m.attribute(attr);
			}
			if (!c.matches(actual == null ? null : actual.toString())) {
				return false;
			}
		}
		return true;
	}

	public List browseSearch(Filter filter) throws ServiceException, RemoteException {
		List<BrowseMetadata> result = new ArrayList<BrowseMetadata>();
		for (Object o : search(filter)) {
			Metadata m = (Metadata) o;
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put("Id", m.getIdentifier());
			attributes.put("Name", m.getName());
			Object displayName = m.attribute("DisplayName");
			if (displayName != null) {
				attributes.put("DisplayName", displayName.toString());
			}
			result.add(new BrowseMetadata(m.getName(), m.getDescription(), m.getType(), id, m.getEntityKey(), attributes));
		}
		return result;
	}

	/** Finds an object by its identifier or its entity key. */
	public synchronized MetadataInterface fetch(String key) throws ServiceException, RemoteException {
		for (Metadata m : objects) {
			if (key != null && (key.equals(m.getIdentifier()) || key.equals(m.getEntityKey())
					|| key.endsWith("/" + m.getIdentifier()) || key.startsWith(m.getIdentifier() + "/"))) {
				return m;
			}
		}
		return null;
	}

	public MetadataInterface fetch(String key, boolean refresh) throws ServiceException, RemoteException {
		return fetch(key);
	}

	/** Registers an object made elsewhere that wraps a metadata object. */
	public synchronized void addEntity(Object entity) throws ServiceException, RemoteException {
		if (!(entity instanceof Metadata)) {
			throw new ServiceException("Only metadata objects can be added to the repository " + name);
		}
		if (!objects.contains(entity)) {
			objects.add((Metadata) entity);
		}
	}

	/** Makes a bare metadata-server object of the type in this repository. */
	public Object createMetadata(String objectName, String type) throws ServiceException, RemoteException {
		return MdObjects.create(store, objectName, type, id);
	}

	/** Finds the object at a folder path such as /Shared Data/Tables/T1. */
	public MetadataInterface getObjectByPath(PathUrl path) throws ServiceException, RemoteException {
		if (path == null) {
			return null;
		}
		MetadataInterface current = getRootFolder();
		for (String part : path.getAbsolutePath().split("/")) {
			if (part.length() == 0) {
				continue;
			}
			if (!(current instanceof OMRFolder)) {
				return null;
			}
			MetadataInterface next = null;
			for (MetadataInterface item : ((OMRFolder) current).getItems()) {
				if (part.equals(item.getName())) {
					next = item;
					break;
				}
			}
			if (next == null) {
				return null;
			}
			current = next;
		}
		return current;
	}

	/** The user's home folder, /Users/&lt;user&gt;/My Folder, made on first use. */
	public synchronized FolderInterface getHomeFolder(String user) throws ServiceException, RemoteException {
		FolderInterface users = subfolder(getRootFolder(), "Users");
		FolderInterface home = subfolder(users, user == null ? System.getProperty("user.name") : user);
		return subfolder(home, "My Folder");
	}

	private static FolderInterface subfolder(FolderInterface parent, String folderName)
			throws ServiceException, RemoteException {
		FolderInterface f = parent.getSubfolder(folderName);
		return f != null ? f : parent.makeSubfolder(folderName);
	}

	public String getDefaultRepositoryId() throws RemoteException {
		return id;
	}

	public UserContextInterface getUserContext() throws RemoteException {
		return userContext;
	}

	public String getBase() throws RemoteException {
		return name;
	}

	public String getHost() throws RemoteException {
		return "localhost";
	}

	public String getISName() throws RemoteException {
		return name;
	}

	public int getPort() throws RemoteException {
		return 0;
	}
}
