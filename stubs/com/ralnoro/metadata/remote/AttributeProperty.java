// Stand-in for the platform's metadata server remote object type AttributeProperty (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AttributeProperty extends AbstractProperty {

	String getDefaultValue() throws RemoteException;

	PropertyType getOwningType() throws RemoteException, MdException;

	String getPropertyName() throws RemoteException;
}
