// Stand-in for the platform's metadata server remote object type SoftwareComponent (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SoftwareComponent extends PrimaryType {

	int getMajor() throws RemoteException;

	int getMinor() throws RemoteException;

	AssociationList getSoftwareTrees() throws RemoteException, MdException;

	void setClassIdentifier(String arg0) throws RemoteException;

	void setMajor(int arg0) throws RemoteException;

	void setMinor(int arg0) throws RemoteException;

	void setSoftwareVersion(String arg0) throws RemoteException;
}
