// Stand-in for the platform's metadata server remote object type RelationalTable (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface RelationalTable extends PhysicalTable {

	AssociationList getColumns() throws RemoteException, MdException;
}
