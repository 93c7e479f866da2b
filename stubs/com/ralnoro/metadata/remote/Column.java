// Stand-in for the platform's metadata server remote object type Column (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Column extends PrimaryType {

	AssociationList getAnalyticColumns() throws RemoteException, MdException;

	int getColumnLength() throws RemoteException;

	String getColumnName() throws RemoteException;

	String getExpressionType() throws RemoteException;

	int getSASColumnLength() throws RemoteException;

	String getSASColumnName() throws RemoteException;

	String getSASColumnType() throws RemoteException;

	String getSASFormat() throws RemoteException;

	String getSASInformat() throws RemoteException;

	String getSasFormat() throws RemoteException;

	void setAnalyticColumns(AssociationList arg0) throws RemoteException;

	void setColumnLength(int arg0) throws RemoteException;

	void setSASColumnLength(int arg0) throws RemoteException;

	void setSASColumnName(String arg0) throws RemoteException;

	void setSASColumnType(String arg0) throws RemoteException;

	void setSASFormat(String arg0) throws RemoteException;

	void setSASInformat(String arg0) throws RemoteException;
}
