// Stand-in for the platform's metadata server remote object type Root (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Root extends CMetadata {

	void delete() throws RemoteException;

	String getDesc() throws RemoteException;

	AssociationList getProperties() throws RemoteException, MdException;

	AssociationList getProperties(boolean arg0) throws RemoteException, MdException;

	double getUsageVersion() throws RemoteException;

	boolean isNewObject() throws RemoteException;

	void setDesc(String arg0) throws RemoteException;

	void setName(String arg0) throws RemoteException;

	void setProperties(AssociationList arg0) throws RemoteException;

	void setUsageVersion(double arg0) throws RemoteException;

	void updateMetadataAll() throws RemoteException, MdException;
}
