package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class OMRServer extends Metadata implements ServerInterface {

	private static final long serialVersionUID = 1L;

	public OMRServer(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	public String getHost() throws ServiceException, RemoteException {
		Object v = attribute("HostName");
		return v == null ? null : v.toString();
	}

	public int getTcpPort() throws ServiceException, RemoteException {
		Object v = attribute("Port");
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	/** The server's properties whose name is the given name. */
	public List getProperties(String name) throws ServiceException, RemoteException {
		List<Metadata> result = new ArrayList<Metadata>();
		for (Metadata m : OMRObjects.wrapAll((List<?>) attribute("Properties"), getRepository())) {
			if (name == null || name.equals(m.getName())) {
				result.add(m);
			}
		}
		return result;
	}
}
