/*
 * Declares a metadata property that reports its value as text.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface PropertyInterface extends MetadataInterface {

	String getValue() throws ServiceException, RemoteException;
}
