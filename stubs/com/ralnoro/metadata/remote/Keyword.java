// Stand-in for the platform's metadata server remote object type Keyword (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Keyword extends Root {

	AssociationList getObjects() throws RemoteException, MdException;
}
