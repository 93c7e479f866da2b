// Stand-in for the platform's metadata server remote object type SASLibrary (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SASLibrary extends DeployedComponent {

	Login getDefaultLogin() throws RemoteException, MdException;

	AssociationList getDefaultLogins() throws RemoteException, MdException;

	AssociationList getDeployedComponents() throws RemoteException, MdException;

	String getEngine() throws RemoteException;

	SASClientConnection getLibraryConnection() throws RemoteException, MdException;

	String getLibref() throws RemoteException;

	AssociationList getUsingPackages() throws RemoteException, MdException;

	void setDefaultLogin(Login arg0) throws RemoteException;

	void setEngine(String arg0) throws RemoteException;

	void setLibraryConnection(SASClientConnection arg0) throws RemoteException;

	void setLibref(String arg0) throws RemoteException;
}
