// Stand-in for the platform's metadata server remote object type Target (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Target extends PrimaryType {

	String RB() throws RemoteException;

	AssociationList getFitStatistics() throws RemoteException, MdException;

	void setFitStatistics(AssociationList arg0) throws RemoteException;
}
