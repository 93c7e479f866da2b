package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * A mining project as registered on the metadata server: its name, the file system path of the
 * project on the workspace server and the logical workspace servers it runs on.
 */
public interface EMMiningProjectInterface {

	/**
	 * Every method may reach the metadata server, so each one declares RemoteException and
	 * ServiceException, even the plain getters.
	 */
	public String getId() throws RemoteException, ServiceException;

	public String getProjectName() throws RemoteException, ServiceException;

	public void setName(String name) throws RemoteException, ServiceException;

	public String getProjectPath() throws RemoteException, ServiceException;

	public void addProjectPath(String projectPath) throws RemoteException, ServiceException;

	/**
	 * Takes one logical server at a time; getServers returns a raw List, so callers must cast each
	 * element.
	 */
	public void addServer(LogicalServerInterface server) throws RemoteException, ServiceException;

	public List getServers() throws RemoteException, ServiceException;

	public Date getCreateDate() throws RemoteException, ServiceException;

	public PathUrl getPathUrl() throws RemoteException, ServiceException;

	public RepositoryInterface getRepository() throws RemoteException, ServiceException;

	public String getRepositoryName() throws RemoteException, ServiceException;

	public String getReposId() throws RemoteException, ServiceException;

	/**
	 * update and delete act on the object registered on the metadata server.
	 */
	public void update() throws RemoteException, ServiceException;

	public void delete() throws RemoteException, ServiceException;
}
