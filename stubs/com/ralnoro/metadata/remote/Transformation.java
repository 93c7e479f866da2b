// Stand-in for the platform's metadata server remote object type Transformation (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Transformation extends PrimaryType {

	String RB() throws RemoteException;

	AssociationList getDeployedComponents() throws RemoteException, MdException;
}
