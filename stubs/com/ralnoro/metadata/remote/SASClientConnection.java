// Stand-in for the platform's metadata server remote object type SASClientConnection (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SASClientConnection extends Connection {
}
