/*
 * Declares a library's metadata view: its libref and engine, a way to generate a libref, whether
 * it is a DBMS or preassigned library, and raw lists of its physical tables, servers, workspace
 * servers and using packages.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface SASLibraryInterface extends MetadataInterface {

	String getLibref() throws ServiceException, RemoteException;

	String getEngine() throws ServiceException, RemoteException;

	String generateLibref() throws ServiceException, RemoteException;

	boolean isDBMSLibname() throws ServiceException, RemoteException;

	boolean isPreassigned() throws ServiceException, RemoteException;

	List getPhysicalTables() throws ServiceException, RemoteException;

	List getServers() throws ServiceException, RemoteException;

	List getWorkspaceServers() throws ServiceException, RemoteException;

	List getUsingPackages() throws ServiceException, RemoteException;
}
