// Stand-in for the platform's metadata server remote object type TCPIPConnection (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TCPIPConnection extends Connection {

	String getCommunicationProtocol() throws RemoteException;

	String getHostName() throws RemoteException;

	int getPort() throws RemoteException;

	void setApplicationProtocol(String arg0) throws RemoteException;

	void setCommunicationProtocol(String arg0) throws RemoteException;

	void setHostName(String arg0) throws RemoteException;

	void setPort(int arg0) throws RemoteException;
}
