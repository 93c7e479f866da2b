// Stand-in for the platform's publishing text file entry.
package com.ralnoro.services.publish;

import com.ralnoro.services.TransportException;
import java.rmi.RemoteException;

public interface TextFileEntryInterface extends EntryInterface {

	java.io.Reader getReader() throws RemoteException, TransportException;
}
