/*
 * Wraps a grid application repository object and adds nothing to the shared metadata behaviour.
 */
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

public class OMRGridApplication extends Metadata {

	private static final long serialVersionUID = 1L;

	public OMRGridApplication(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}
}
