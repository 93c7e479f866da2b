// Stand-in for the platform's metadata server remote object type Connection (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Connection extends PrimaryType {

	String getApplicationProtocol() throws RemoteException;

	String getAuthenticationType() throws RemoteException;

	AuthenticationDomain getDomain() throws RemoteException, MdException;

	DeployedComponent getSource() throws RemoteException, MdException;
}
