/*
 * Declares a column's metadata view, which adds the table that holds the column and the column's
 * attribute record.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

public interface ColumnInterface extends MetadataInterface {

	DataTableInterface getTable() throws ServiceException, RemoteException;

	ColumnAttributes getColumnAttributes() throws ServiceException, RemoteException;
}
