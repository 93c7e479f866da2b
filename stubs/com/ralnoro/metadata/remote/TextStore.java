// Stand-in for the platform's metadata server remote object type TextStore (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TextStore extends Root {

	String getStoredText() throws RemoteException;

	String getTextRole() throws RemoteException;

	String getTextType() throws RemoteException;
}
