// Stand-in for the platform's metadata server remote object type ServerComponent (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ServerComponent extends DeployedComponent {

	Machine getAssociatedMachine() throws RemoteException, MdException;

	AssociationList getImplementedObjects() throws RemoteException, MdException;

	int getMajor() throws RemoteException;

	int getMinor() throws RemoteException;

	AssociationList getSoftwareTrees() throws RemoteException, MdException;

	AssociationList getSoftwareTrees(boolean arg0) throws RemoteException, MdException;

	AssociationList getUsingComponents() throws RemoteException, MdException;

	void setAssociatedMachine(Machine arg0) throws RemoteException;

	void setImplementedObjects(AssociationList arg0) throws RemoteException;
}
