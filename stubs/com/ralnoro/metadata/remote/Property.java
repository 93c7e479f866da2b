// Stand-in for the platform's metadata server remote object type Property (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Property extends AbstractProperty {

	PropertyGroup getAssociatedPropertyGroup() throws RemoteException, MdException;

	String getDefaultValue() throws RemoteException;

	String getDelimiter() throws RemoteException;

	PropertyType getOwningType() throws RemoteException, MdException;

	String getPropertyName() throws RemoteException;

	String getPropertyRole() throws RemoteException;

	int getSQLType() throws RemoteException;

	int getUseValueOnly() throws RemoteException;

	void setAssociatedObject(Root arg0) throws RemoteException;

	void setDefaultValue(String arg0) throws RemoteException;

	void setDelimiter(String arg0) throws RemoteException;

	void setIsExpert(int arg0) throws RemoteException;

	void setIsLinked(int arg0) throws RemoteException;

	void setIsRequired(int arg0) throws RemoteException;

	void setIsUpdateable(int arg0) throws RemoteException;

	void setIsVisible(int arg0) throws RemoteException;

	void setOwningType(PropertyType arg0) throws RemoteException;

	void setPropertyName(String arg0) throws RemoteException;

	void setPropertyRole(String arg0) throws RemoteException;

	void setSQLType(int arg0) throws RemoteException;

	void setUseValueOnly(int arg0) throws RemoteException;
}
