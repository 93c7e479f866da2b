/*
 * A dialog control for moving files. Its constants name four action values, Import, Export, Viewer
 * and ImportModel, and the element names for the action and file name.
 */
package com.ralnoro.analytics.eminer.controls;

public interface FileTransferControl extends DialogControl {
	
	public static final String IMPORT_ACTION = "Import";
	public static final String EXPORT_ACTION = "Export";
	public static final String VIEWER_ACTION = "Viewer";
	public static final String ACTION_ELEM = "action";
	public static final String FILENAME_ELEM = "filename";
	public static final String IMPORTMODEL_ACTION = "ImportModel";

	public String getAction();
	public String getFileName();
}
