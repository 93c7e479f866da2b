// Stand-in for the platform's metadata object store: holds metadata objects in this machine's memory by id.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMdObjectStore implements MdObjectStore {

	private final String name;
	private final Map<String, CMetadata> objects = new LinkedHashMap<String, CMetadata>();

	public LocalMdObjectStore(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	synchronized void put(CMetadata object) {
		try {
			objects.put(object.getId(), object);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized void remove(String id) {
		objects.remove(id);
	}

	public synchronized List<CMetadata> getObjects() {
		return new ArrayList<CMetadata>(objects.values());
	}

	public synchronized CMetadata getObject(String id) throws RemoteException {
		return objects.get(id);
	}

	/**
	 * The object leaves this working set: it is no longer held here, nor in the associations of the objects held here.
	 * A null object (such as the type of a property read from the store, which no view made) leaves nothing to remove.
	 */
	public synchronized void removeElementFromStore(Root object) throws RemoteException {
		if (object == null) {
			return;
		}
		objects.remove(object.getId());
		for (CMetadata holder : objects.values()) {
			MdObjects.removeFromAssociations(holder, object);
		}
	}

	public synchronized void deleteObject(Root object) throws RemoteException {
		objects.remove(object.getId());
	}

	public synchronized void dispose() throws RemoteException {
		objects.clear();
	}
}
