/*
 * Declares a server context that reports a raw list of its servers.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface ServerContextInterface extends MetadataInterface {

	List getServers() throws ServiceException, RemoteException;
}
