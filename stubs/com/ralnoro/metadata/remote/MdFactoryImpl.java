// Stand-in for the platform's metadata object factory: makes in-memory metadata objects on this machine. Connecting to a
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
	private boolean debug;
	private boolean loggingEnabled;
	private String connectedHost;

	public MdFactoryImpl() {
	}

	public MdObjectStore createObjectStore() throws RemoteException, MdException {
		return new LocalMdObjectStore("store");
	}

	public MdObjectStore createObjectStore(Object parent, String name) throws RemoteException, MdException {
		return new LocalMdObjectStore(name);
	}

	public CMetadata createComplexMetadataObject(MdObjectStore store, String name, String type, String fqid)
			throws RemoteException {
		String repositoryId = fqid == null ? null : fqid.split("\\.")[0];
		CMetadata obj = MdObjects.create(store, name, type, repositoryId);
		MdFactoryEvent event = new MdFactoryEvent(this, Collections.singletonMap(obj.getId(), obj));
		List<MdFactoryListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<MdFactoryListener>(listeners);
		}
		for (MdFactoryListener l : copy) {
			l.MdObjectsCreated(event);
		}
		return obj;
	}

	public MdOMIUtil getOMIUtil() {
		return omiUtil;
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

	public String getConnectedHost() {
		return connectedHost;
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

	public boolean isLoggingEnabled() {
		return loggingEnabled;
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
