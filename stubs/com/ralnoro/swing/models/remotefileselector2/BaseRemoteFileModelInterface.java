// Stand-in for the platform's remote file model: a table model of the entries of the current folder of a remote file tree.
package com.ralnoro.swing.models.remotefileselector2;

import javax.swing.table.TableModel;

public interface BaseRemoteFileModelInterface extends TableModel {

	String NAME_COLUMN = "NAME_COLUMN";
	String TYPE_COLUMN = "TYPE_COLUMN";
	String SIZE_COLUMN = "SIZE_COLUMN";
	String MODIFIED_DATE_COLUMN = "MODIFIED_DATE_COLUMN";
	String ENGINE_COLUMN = "ENGINE_COLUMN";

	/** The entry shown in model row index. */
	RemoteFileMetadataInterface getNodeAt(int index);

	/** Index of the named column (NAME_COLUMN, ...), or -1. */
	int getColumnIndex(String columnName);

	/** Shows the folder at the location ("" is the root). */
	void setLocation(String location);

	String getLocation();

	/** With true, reads the current folder again. */
	void setRefreshNeeded(boolean refreshNeeded);
}
