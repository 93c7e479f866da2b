// Stand-in for the platform's publishing result package: a package of entries, some of them packages.
package com.ralnoro.services.publish;

import com.ralnoro.services.TransportException;
import java.rmi.RemoteException;

public interface ResultPackageInterface extends EntryInterface {

	EntryInterface[] getEntries() throws RemoteException, TransportException;

	void close() throws RemoteException, TransportException;
}
