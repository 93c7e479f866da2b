/*
 * Declares a directory's metadata view, which adds one call that returns its file path.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface DirectoryInterface extends MetadataInterface {

	String getFilePath() throws ServiceException, RemoteException;
}
