// Stand-in for the platform's library-name generator: writes the LIBNAME statement that assigns a metadata library.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdLibGenInterface {

	String genLibname(SASLibrary library) throws RemoteException, MdException;
}
