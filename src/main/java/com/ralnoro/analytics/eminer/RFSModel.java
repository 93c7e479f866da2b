/*
 * Extends the remote file service model interface with property-change listener registration,
 * helpers that join a directory path and file name or split a qualified name, raw-typed file and
 * filter-value lists, and a connection close.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface RFSModel extends RemoteFileServiceModelInterface {

	void addPropertyChangeListener(PropertyChangeListener listener);

	String combineDirectoryPathAndFileName(String directoryPath,
			String fileName);

	String getDirectoryPath(String fullyQualifiedName);

	List getFiles(String directoryPath);

	List getFilterValues();

	String getFullyQualifiedPath(String directoryPath, String fileName);

	String getTopLevelName();

	boolean isPathExist(String value);

	void removePropertyChangeListener(
			PropertyChangeListener listener);

	void setFilterValues(List filterValues);

	String[] splitDirectoryPathAndFileName(String fullyQualifiedName);

	/**
	 * Declared as throws Throwable, so callers must catch Throwable rather than just Exception.
	 */
	void closeConnection() throws Throwable;
}
