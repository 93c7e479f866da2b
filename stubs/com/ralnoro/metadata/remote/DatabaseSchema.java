// Stand-in for the platform's metadata server remote object type DatabaseSchema (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface DatabaseSchema extends DeployedComponent {

	AssociationList getDeployedComponents() throws RemoteException, MdException;

	String getSchemaName() throws RemoteException;

	void setSchemaName(String arg0) throws RemoteException;
}
