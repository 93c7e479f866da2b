// Stand-in for the platform's publishing binary file entry.
package com.ralnoro.services.publish;

import com.ralnoro.services.TransportException;
import java.rmi.RemoteException;

public interface BinaryFileEntryInterface extends EntryInterface {

	java.io.InputStream getInputStream() throws RemoteException, TransportException;
}
