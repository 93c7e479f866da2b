// Stand-in for the platform's metadata server remote object type AuthenticationDomain (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AuthenticationDomain extends PrimaryType {

	AssociationList getLogins() throws RemoteException, MdException;

	int getOutboundOnly() throws RemoteException;

	int getTrustedOnly() throws RemoteException;

	void setOutboundOnly(int arg0) throws RemoteException;

	void setTrustedOnly(int arg0) throws RemoteException;
}
