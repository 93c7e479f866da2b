/*
 * Declares a physical table's metadata view, which adds its name, row count, library, attribute
 * record, property sets and relational schema to the column list of a table.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;

public interface PhysicalTableInterface extends DataTableInterface {

	String getTableName() throws ServiceException, RemoteException;

	int getNumRows() throws ServiceException, RemoteException;

	SASLibraryInterface getLibrary() throws ServiceException, RemoteException;

	PhysicalTableAttributes getPhysicalTableAttributes() throws ServiceException, RemoteException;

	List getPropertySets() throws ServiceException, RemoteException;

	RelationalSchemaInterface getSchema() throws ServiceException, RemoteException;
}
