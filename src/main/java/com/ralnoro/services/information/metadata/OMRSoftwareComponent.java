/*
 * Wraps a repository object as a software component. Each setter casts _repositoryObject to
 * SoftwareComponent and forwards the value. addSoftwareTree appends a folder's repository entity
 * to the component's tree list. add() runs checkPulse(true) and then update().
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class OMRSoftwareComponent extends Metadata {

	private static final long serialVersionUID = 1L;

	/**
	 * Any object is accepted here. A non-component fails with ClassCastException only when a
	 * setter or addSoftwareTree first casts it.
	 */
	public OMRSoftwareComponent(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	public void setSoftwareVersion(String softwareVersion) throws ServiceException, RemoteException {
		((SoftwareComponent) _repositoryObject).setSoftwareVersion(softwareVersion);
	}

	public void setMajor(int major) throws ServiceException, RemoteException {
		((SoftwareComponent) _repositoryObject).setMajor(major);
	}

	public void setMinor(int minor) throws ServiceException, RemoteException {
		((SoftwareComponent) _repositoryObject).setMinor(minor);
	}

	public void setClassIdentifier(String classIdentifier) throws ServiceException, RemoteException {
		((SoftwareComponent) _repositoryObject).setClassIdentifier(classIdentifier);
	}

	public void addSoftwareTree(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			((SoftwareComponent) _repositoryObject).getSoftwareTrees().add(folder.getRepositoryEntity());
		} catch (MdException e) {
			// The repository's MdException reaches callers as a ServiceException.
			throw new ServiceException(e);
		}
	}

	/** Stores the component with its settings and trees. */
	public void add() throws ServiceException, RemoteException {
		// checkPulse(true) runs before update(), so if it throws, update() is not reached.
		checkPulse(true);
		update();
	}
}
