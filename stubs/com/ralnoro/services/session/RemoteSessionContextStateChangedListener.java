// Stand-in for the platform's listener of session-context state changes.
package com.ralnoro.services.session;

import java.rmi.RemoteException;

public interface RemoteSessionContextStateChangedListener extends java.util.EventListener {

	void contextStateChanged(SessionContextStateChangedEvent event) throws RemoteException;
}
