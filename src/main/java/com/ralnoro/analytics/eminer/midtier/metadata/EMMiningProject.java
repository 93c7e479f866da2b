package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.Metadata;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A mining project registered in a metadata folder: a metadata object of type MiningProject, made
 * in the repository it is given and filed in the folder. {@link #update()} stores it in that
 * repository, where searches find it by its id and its folder path.
 */
public class EMMiningProject extends Metadata implements EMMiningProjectInterface {

	private static final long serialVersionUID = 1L;

	public static final String TYPE = "MiningProject";

	private String _projectPath;
	private List<LogicalServerInterface> _servers = new ArrayList<LogicalServerInterface>();

	public EMMiningProject(RepositoryInterface repository, String name, FolderInterface folder)
			throws RemoteException, ServiceException {
		// Rejects a missing repository or name before any metadata object is created in the
		// repository.
		if (repository == null || name == null) {
			throw new IllegalArgumentException();
		}
		// The repository must be an OMIRepositoryInterface. Any other implementation fails with a
		// ClassCastException at this cast.
		_repositoryObject = ((OMIRepositoryInterface) repository).createMetadata(name, TYPE);
		_repositoryFlag = 2;
		setRepository(repository);
		// A null folder leaves the project created but not filed in any folder. Otherwise the
		// folder receives this project only after its repository object exists.
		if (folder != null) {
			folder.addItem(this);
		}
	}

	public String getId() throws RemoteException, ServiceException {
		return getIdentifier();
	}

	public String getProjectName() throws RemoteException {
		return getName();
	}

	public void setName(String name) throws RemoteException, ServiceException {
		// checkPulse(true) runs before the remote object is renamed. If it throws, the name stays
		// unchanged.
		checkPulse(true);
		((com.ralnoro.metadata.remote.Root) _repositoryObject).setName(name);
	}

	public String getProjectPath() {
		return _projectPath;
	}

	/**
	 * Replaces any earlier path. Only one path is held, despite the method name.
	 */
	public void addProjectPath(String projectPath) {
		_projectPath = projectPath;
	}

	/**
	 * Ignores null and servers already held, as judged by equals. Servers keep the order in which
	 * they were added.
	 */
	public void addServer(LogicalServerInterface server) {
		if (server != null && !_servers.contains(server)) {
			_servers.add(server);
		}
	}

	/**
	 * Returns the held list itself, not a copy. Changes made through it apply to this project
	 * without the checks in addServer.
	 */
	public List getServers() {
		return _servers;
	}

	/**
	 * Stores the project in its repository; a deleted project was removed when it was deleted.
	 */
	public void update() throws RemoteException, ServiceException {
		// A deleted project is neither updated nor handed to the repository again.
		if (getState() == STATE_DELETED) {
			return;
		}
		// The repository gets the entity only after Metadata.update() returns. If that call
		// throws, addEntity is never reached.
		super.update();
		getRepository().addEntity(this);
	}
}
