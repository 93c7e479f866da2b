/*
 * Declares a table's metadata view, which adds only a raw list of its columns.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface DataTableInterface extends MetadataInterface {

	List getColumns() throws ServiceException, RemoteException;
}
