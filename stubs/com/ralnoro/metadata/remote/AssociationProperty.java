// Stand-in for the platform's metadata server remote object type AssociationProperty (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AssociationProperty extends AbstractProperty {

	AssociationList getAssociatedPrototypes() throws RemoteException, MdException;

	String getAssociationName() throws RemoteException;

	AssociationList getCustomizers() throws RemoteException, MdException;

	int getMaximum() throws RemoteException;

	String getMetadataType() throws RemoteException;

	int getMinimum() throws RemoteException;

	TextStore getStoredConfiguration() throws RemoteException, MdException;
}
