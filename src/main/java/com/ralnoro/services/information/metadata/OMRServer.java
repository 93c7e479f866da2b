/*
 * Wraps a server component. Its host and port come from the first TCP/IP connection in its
 * SourceConnections association, and its properties come from its Properties association, wrapped
 * and filtered by name.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class OMRServer extends Metadata implements ServerInterface {

	private static final long serialVersionUID = 1L;

	public OMRServer(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	/** The first TCP/IP connection the server is reached by, or null. */
	private TCPIPConnection connection() {
		Object connections = attribute("SourceConnections");
		// Connections of other kinds are skipped; with none found, getHost gives null and
		// getTcpPort gives 0.
		if (connections instanceof List) {
			for (Object c : (List<?>) connections) {
				if (c instanceof TCPIPConnection) {
					return (TCPIPConnection) c;
				}
			}
		}
		return null;
	}

	/** The host name of the server's TCP/IP connection. */
	public String getHost() throws ServiceException, RemoteException {
		TCPIPConnection c = connection();
		return c == null ? null : c.getHostName();
	}

	public int getTcpPort() throws ServiceException, RemoteException {
		TCPIPConnection c = connection();
		return c == null ? 0 : c.getPort();
	}

	/** The server's properties whose name is the given name. */
	public List getProperties(String name) throws ServiceException, RemoteException {
		List<Metadata> result = new ArrayList<Metadata>();
		for (Metadata m : OMRObjects.wrapAll((List<?>) attribute("Properties"), getRepository())) {
			// A null name keeps every property; otherwise only exact, case-sensitive matches are
			// kept.
			if (name == null || name.equals(m.getName())) {
				result.add(m);
			}
		}
		return result;
	}
}
