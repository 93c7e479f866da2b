// Stand-in for the platform's metadata server remote object type Login (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Login extends PrimaryType {

	AuthenticationDomain getDomain() throws RemoteException, MdException;

	String getPassword() throws RemoteException;

	String getUserID() throws RemoteException;
}
