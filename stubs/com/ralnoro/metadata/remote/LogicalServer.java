// Stand-in for the platform's metadata server remote object type LogicalServer (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface LogicalServer extends ServerComponent {

	AssociationList getUsedByComponents() throws RemoteException, MdException;
}
