package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A mining project being registered in a metadata folder. The values are kept here until
 * {@link #update()} records them; the project is then known by its id.
 */
public class EMMiningProject implements EMMiningProjectInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private transient RepositoryInterface _repository;
	private transient FolderInterface _folder;
	private String _name;
	private String _projectPath;
	private List<LogicalServerInterface> _servers = new ArrayList<LogicalServerInterface>();
	private String _id;
	private Date _createDate = new Date();
	private boolean _deleted;

	public EMMiningProject(RepositoryInterface repository, String name, FolderInterface folder) {
		_repository = repository;
		_name = name;
		_folder = folder;
	}

	public String getId() {
		return _id;
	}

	public String getProjectName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getProjectPath() {
		return _projectPath;
	}

	public void addProjectPath(String projectPath) {
		_projectPath = projectPath;
	}

	public void addServer(LogicalServerInterface server) {
		if (server != null && !_servers.contains(server)) {
			_servers.add(server);
		}
	}

	public List getServers() {
		return _servers;
	}

	public Date getCreateDate() {
		return _createDate;
	}

	public PathUrl getPathUrl() {
		return null;
	}

	public RepositoryInterface getRepository() {
		return _repository;
	}

	public String getRepositoryName() throws RemoteException, ServiceException {
		return _folder != null ? _folder.getRepositoryName() : null;
	}

	public String getReposId() {
		return null;
	}

	public FolderInterface getFolder() {
		return _folder;
	}

	/**
	 * Records the pending changes; a new project gets its id here.
	 */
	public void update() throws RemoteException, ServiceException {
		if (!_deleted && _id == null) {
			_id = UUID.randomUUID().toString();
		}
	}

	public void delete() throws RemoteException, ServiceException {
		_deleted = true;
	}

	public boolean isDeleted() {
		return _deleted;
	}
}
