// Stand-in for the platform's metadata server remote object type DeployedComponent (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface DeployedComponent extends PrimaryType {

	String getClassIdentifier() throws RemoteException;

	AssociationList getDataPackages() throws RemoteException, MdException;

	String getProductName() throws RemoteException;

	void setClassIdentifier(String arg0) throws RemoteException;

	AssociationList getSourceConnections() throws RemoteException, MdException;
}
