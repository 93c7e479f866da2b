/*
 * A dialog control for choosing a file. Its constants name three action values and the element
 * names for the action and file name.
 */
package com.ralnoro.analytics.eminer.controls;

public interface FileDialogControl extends DialogControl {
	
	/**
	 * The three action values.
	 */
	public static final String LOCAL_ACTION = "Local";
	public static final String REMOTE_ACTION = "Remote";
	public static final String METADATA_ACTION = "Metadata";
	public static final String ACTION_ELEM = "action";
	public static final String FILENAME_ELEM = "filename";
	

	public String getAction();
	public String getFileName();
}
