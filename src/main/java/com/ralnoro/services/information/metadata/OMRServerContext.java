/*
 * Wraps a server context whose servers are the objects in its UsingComponents association, each
 * wrapped with the context's repository and no parent; a missing association gives an empty list.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public class OMRServerContext extends Metadata implements ServerContextInterface {

	private static final long serialVersionUID = 1L;

	public OMRServerContext(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	public List getServers() throws ServiceException, RemoteException {
		return OMRObjects.wrapAll((List<?>) attribute("UsingComponents"), getRepository());
	}
}
