// Stand-in for the platform's metadata server remote object type PropertyGroup (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PropertyGroup extends Root {

	Root getAssociatedObject() throws RemoteException, MdException;

	AssociationList getGroupedProperties() throws RemoteException, MdException;

	PropertyGroup getParentGroup() throws RemoteException, MdException;

	AssociationList getSubpropertyGroups() throws RemoteException, MdException;

	void setName(String arg0) throws RemoteException;
}
