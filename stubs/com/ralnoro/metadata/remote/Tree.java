// Stand-in for the platform's metadata server remote object type Tree (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Tree extends PrimaryType {

	AssociationList getMembers() throws RemoteException, MdException;

	AssociationList getMembers(boolean arg0) throws RemoteException, MdException;

	String getTreeType() throws RemoteException;

	void setMembers(AssociationList arg0) throws RemoteException;

	void setTreeType(String arg0) throws RemoteException;
}
