/*
 * Declares a set of properties that reports its role and a raw list of the properties it groups.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface PropertySetInterface extends MetadataInterface {

	String getSetRole() throws ServiceException, RemoteException;

	List getObjectProperties() throws ServiceException, RemoteException;
}
