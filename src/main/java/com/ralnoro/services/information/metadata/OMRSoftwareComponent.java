package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds version, class identifier and software trees set by the setters until add() is called.
 */
public class OMRSoftwareComponent extends Metadata {

	private static final long serialVersionUID = 1L;

	private String softwareVersion;
	private int major;
	private int minor;
	private String classIdentifier;
	private final List<FolderInterface> softwareTrees = new ArrayList<FolderInterface>();
	private boolean added;

	public OMRSoftwareComponent(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	public void setSoftwareVersion(String softwareVersion) throws ServiceException, RemoteException {
		this.softwareVersion = softwareVersion;
	}

	public void setMajor(int major) throws ServiceException, RemoteException {
		this.major = major;
	}

	public void setMinor(int minor) throws ServiceException, RemoteException {
		this.minor = minor;
	}

	public void setClassIdentifier(String classIdentifier) throws ServiceException, RemoteException {
		this.classIdentifier = classIdentifier;
	}

	/**
	 * Trees are kept in the order added. Duplicates and nulls are not filtered.
	 */
	public void addSoftwareTree(FolderInterface folder) throws ServiceException, RemoteException {
		softwareTrees.add(folder);
	}

	/** Stores the component with its settings and trees. */
	public void add() throws ServiceException, RemoteException {
		// checkPulse runs before update(), and added is set only after update() returns without
		// throwing.
		checkPulse(true);
		update();
		added = true;
	}
}
