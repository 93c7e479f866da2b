// Stand-in for the platform's metadata server remote object type AnalyticTable (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AnalyticTable extends PrimaryType {

	String getAnalyticTableRole() throws RemoteException;

	int getSamplingRate() throws RemoteException;

	String getSegment() throws RemoteException;

	int getUseExternalData() throws RemoteException;

	void setAnalyticTableRole(String arg0) throws RemoteException;

	void setSamplingRate(int arg0) throws RemoteException;

	void setSegment(String arg0) throws RemoteException;

	void setUseExternalData(int arg0) throws RemoteException;
}
