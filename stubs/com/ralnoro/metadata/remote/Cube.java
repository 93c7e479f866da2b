// Stand-in for the platform's metadata server remote object type Cube (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Cube extends PrimaryType {

	Root getAssociatedOLAPSchema() throws RemoteException, MdException;

	AssociationList getDimensions() throws RemoteException, MdException;
}
