// Stand-in for the platform's metadata server remote object type AnalyticColumn (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AnalyticColumn extends PrimaryType {

	String getAnalyticColumnRole() throws RemoteException;

	String getCreator() throws RemoteException;

	String getFamily() throws RemoteException;

	int getIsReport() throws RemoteException;

	String getLevel() throws RemoteException;

	double getLowerLimit() throws RemoteException;

	String getOrder() throws RemoteException;

	AssociationList getTargetInformations() throws RemoteException, MdException;

	double getUpperLimit() throws RemoteException;

	void setAnalyticColumnRole(String arg0) throws RemoteException;

	void setCreator(String arg0) throws RemoteException;

	void setFamily(String arg0) throws RemoteException;

	void setIsReport(int arg0) throws RemoteException;

	void setLevel(String arg0) throws RemoteException;

	void setLowerLimit(double arg0) throws RemoteException;

	void setTargetInformations(AssociationList arg0) throws RemoteException;

	void setUpperLimit(double arg0) throws RemoteException;
}
