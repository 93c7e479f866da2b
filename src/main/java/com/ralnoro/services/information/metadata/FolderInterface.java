/*
 * Declares a folder that holds metadata items and named subfolders. Callers can add an item, look
 * up a subfolder by name, test whether a name is already taken, and create a new subfolder.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface FolderInterface extends MetadataInterface {

	void addItem(MetadataInterface item) throws ServiceException, RemoteException;

	FolderInterface getSubfolder(String name) throws ServiceException, RemoteException;

	boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException;

	FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException;
}
