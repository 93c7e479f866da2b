/*
 * Declares a relational schema's metadata view, which adds the packages that use it.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface RelationalSchemaInterface extends MetadataInterface {

	List getUsedByPackages() throws ServiceException, RemoteException;
}
