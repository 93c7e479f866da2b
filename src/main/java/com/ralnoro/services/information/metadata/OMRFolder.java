/*
 * A folder wrapper that keeps its member list in memory and links each added Metadata member back
 * to itself as parent, which getPathUrl then follows. addItem, getItems, getSubfolder and
 * makeSubfolder synchronize on the folder, and getItems hands out a copy, so callers can iterate
 * while others add. Subfolders are matched by exact name among folder members, and makeSubfolder
 * refuses a name clash before asking the repository's store to create the folder.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class OMRFolder extends Metadata implements RootFolderInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Held only in this wrapper; contains relies on equals, which Metadata does not override, so
	 * membership is by object identity.
	 */
	private final List<MetadataInterface> items = new ArrayList<MetadataInterface>();

	public OMRFolder(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	public String getType() throws ServiceException, RemoteException {
		return "Folder";
	}

	public synchronized void addItem(MetadataInterface item) throws ServiceException, RemoteException {
		if (items.contains(item)) {
			throw new ItemAlreadyExistsException(item.getName() + " is already in " + getName());
		}
		items.add(item);
		if (item instanceof Metadata) {
			((Metadata) item).setParent(this);
		}
	}

	public synchronized List<MetadataInterface> getItems() {
		return new ArrayList<MetadataInterface>(items);
	}

	public synchronized FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		for (MetadataInterface m : items) {
			if (m instanceof FolderInterface && name != null && name.equals(m.getName())) {
				return (FolderInterface) m;
			}
		}
		return null;
	}

	public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
		return getSubfolder(name) != null;
	}

	public synchronized FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		if (hasDuplicateSubfolder(name)) {
			throw new ItemAlreadyExistsException("The folder " + name + " already exists in " + getName());
		}
		RepositoryStore store = RepositoryStore.of(getRepository());
		OMRFolder sub = (OMRFolder) store.newObject(name, "Folder", this);
		return sub;
	}
}
