// Stand-in for the platform's metadata server remote object type FitStatistic (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface FitStatistic extends PrimaryType {

	double getFitStatisticValue() throws RemoteException;

	String getRole() throws RemoteException;

	void setFitStatisticValue(String arg0) throws RemoteException;

	void setRole(String arg0) throws RemoteException;
}
