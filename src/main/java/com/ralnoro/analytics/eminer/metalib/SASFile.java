/*
 * Contract for a library member: its owning library, a type string, and attribute getters that may
 * read metadata when called and so can throw MetadataReadException.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

import java.util.Date;

public interface SASFile extends MetadataInterface {

	/**
	 * Type codes that LibraryImpl compares with the memtype column when it builds members.
	 */
	public final String TYPE_DATA = "DATA";
	public final String TYPE_VIEW = "VIEW";
	public final String TYPE_CATALOG = "CATALOG";
	public final String TYPE_CATALOG_ENTRY = "CATALOG_ENTRY";
		
	public Library getLibrary();
	public String getType();

	// utility attributes
	public String getDescription() throws MetadataReadException;	
	public Date getModTime() throws MetadataReadException;
	public Date getCreateTime() throws MetadataReadException;
	public long getSize() throws MetadataReadException;
	
	
	/**
	 * True if file has an index, false otherwise
	 */
	public boolean hasIndex() throws MetadataReadException;
}
