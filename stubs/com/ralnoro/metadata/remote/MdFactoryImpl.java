// Stand-in for the platform's metadata object factory: makes in-memory metadata objects on this machine and tells its
// listeners when objects are saved (created or modified) or deleted. Connecting to a
// metadata server contacts no host; the factory then answers from the one repository held in this machine's memory.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MdFactoryImpl implements MdFactory {

	private final List<MdFactoryListener> listeners = new ArrayList<MdFactoryListener>();
	private final MdUtil util = new MdUtil();
	private final MdOMIUtil omiUtil = new MdOMIUtil(this);
	private final MdIOMConnection connection = new MdIOMConnection();
	private boolean debug;
	private boolean loggingEnabled;
	private String connectedHost;

	/** Kept here so that it lives as long as the factory. */
	private final MdObjects.Observer observer;

	public MdFactoryImpl() {
		observer = new MdObjects.Observer() {
			public void saved(CMetadata object, boolean created) {
				fire(object, created ? EVENT_CREATED : EVENT_MODIFIED);
			}

			public void deleted(CMetadata object) {
				fire(object, EVENT_DELETED);
			}
		};
		MdObjects.addObserver(observer);
	}

	private static final int EVENT_CREATED = 0;
	private static final int EVENT_MODIFIED = 1;
	private static final int EVENT_DELETED = 2;

	private void fire(CMetadata object, int kind) {
		MdFactoryEvent event;
		try {
			event = new MdFactoryEvent(this, Collections.singletonMap(object.getId(), object));
		} catch (RemoteException e) {
			return;
		}
		List<MdFactoryListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<MdFactoryListener>(listeners);
		}
		for (MdFactoryListener l : copy) {
			if (kind == EVENT_CREATED) {
				l.MdObjectsCreated(event);
			} else if (kind == EVENT_MODIFIED) {
				l.MdObjectsModified(event);
			} else {
				l.MdObjectsDeleted(event);
			}
		}
	}

	public MdObjectStore createObjectStore() throws RemoteException {
		return new LocalMdObjectStore("store");
	}

	public MdObjectStore createObjectStore(Object parent, String name) throws RemoteException {
		return new LocalMdObjectStore(name);
	}

	public CMetadata createComplexMetadataObject(MdObjectStore store, String name, String type, String fqid)
			throws RemoteException {
		String repositoryId = fqid == null ? null : fqid.split("\\.")[0];
		return MdObjects.create(store, name, type, repositoryId);
	}

	/** The parent is not recorded by the in-memory objects. */
	public CMetadata createComplexMetadataObject(MdObjectStore store, CMetadata parent, String name, String type,
			String repositoryId) throws RemoteException {
		return createComplexMetadataObject(store, name, type, repositoryId);
	}

	/** The parent and the id of the original are not recorded by the in-memory objects. */
	public CMetadata createComplexMetadataObject(MdObjectStore store, CMetadata parent, String name, String type,
			String repositoryId, String objectId) throws RemoteException {
		return createComplexMetadataObject(store, name, type, repositoryId);
	}

	public MdOMIUtil getOMIUtil() {
		return omiUtil;
	}

	public MdIOMConnection getConnection() {
		return connection;
	}

	public MdUtil getUtil() {
		return util;
	}

	/** Records the server asked for; no host is contacted. */
	public void makeOMRConnection(String host, String port, String user, String password)
			throws RemoteException, MdException {
		this.connectedHost = host + ":" + port;
		util.log("Metadata requests for " + connectedHost + " are answered from this machine's memory");
	}


	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setLoggingEnabled(boolean enabled) {
		this.loggingEnabled = enabled;
	}


	public void addMdFactoryListener(MdFactoryListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeMdFactoryListener(MdFactoryListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
}
