/*
 * Wraps a logical server object: its class identifier is read as an attribute, its GUID is the
 * object identifier, and its servers and extensions are association lists wrapped through
 * OMRObjects.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public class OMRLogicalServer extends Metadata implements LogicalServerInterface {

	private static final long serialVersionUID = 1L;

	public OMRLogicalServer(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	public String getClassIdentifier() throws ServiceException, RemoteException {
		Object v = attribute("ClassIdentifier");
		return v == null ? null : v.toString();
	}

	public String getGUID() throws ServiceException, RemoteException {
		return getIdentifier();
	}

	public List getServers() throws ServiceException, RemoteException {
		// The servers come from the UsingComponents association; a missing association yields an
		// empty list.
		return OMRObjects.wrapAll((List<?>) attribute("UsingComponents"), getRepository());
	}

	public List getExtensions() throws ServiceException, RemoteException {
		return OMRObjects.wrapAll((List<?>) attribute("Extensions"), getRepository());
	}
}
