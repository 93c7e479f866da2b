/*
 * Contract for data sets and views, adding observation and variable counts to the member
 * attributes.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

public interface Table extends SASFile {

	/**
	 * Same values as the SASFile constants of the same names, which these hide.
	 */
	public final String TYPE_DATA = "DATA";
	public final String TYPE_VIEW = "VIEW";
	
	public int getNumObs() throws MetadataReadException;
	public int getNumVars() throws MetadataReadException;
}
