// Stand-in for the platform's publishing result-package entry.
package com.ralnoro.services.publish;

import com.ralnoro.services.util.AttributeMapInterface;
import java.rmi.RemoteException;

public interface EntryInterface {

	AttributeMapInterface getNameValuePairs() throws RemoteException;

	String getDescription() throws RemoteException;
}
