package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class OMRProperty extends Metadata implements PropertyInterface {

	private static final long serialVersionUID = 1L;

	public OMRProperty(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	/** The property's value: the value it holds, stored as its default value. */
	public String getValue() throws ServiceException, RemoteException {
		Object v = attribute("DefaultValue");
		return v == null ? null : v.toString();
	}
}
