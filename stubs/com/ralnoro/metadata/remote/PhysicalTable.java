// Stand-in for the platform's metadata server remote object type PhysicalTable (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PhysicalTable extends PrimaryType {

	AssociationList getAnalyticTables() throws RemoteException, MdException;

	String getMemberType() throws RemoteException;

	int getNumRows() throws RemoteException;

	String getSASTableName() throws RemoteException;

	AssociationList getTablePackages() throws RemoteException, MdException;

	void setAnalyticTables(AssociationList arg0) throws RemoteException;

	void setColumns(AssociationList arg0) throws RemoteException;

	void setMemberType(String arg0) throws RemoteException;

	void setNumRows(int arg0) throws RemoteException;

	void setSASTableName(String arg0) throws RemoteException;
}
