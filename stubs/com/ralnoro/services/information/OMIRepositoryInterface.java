// Stand-in for the platform's information service metadata-server repository.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;

public interface OMIRepositoryInterface extends RepositoryInterface {

	Object createMetadata(String name, String type) throws ServiceException, RemoteException;

	String getDefaultRepositoryId() throws RemoteException;

	UserContextInterface getUserContext() throws RemoteException;
}
