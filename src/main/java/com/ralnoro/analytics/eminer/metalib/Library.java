package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

/**
 * Library class is describing the library of tables in the Metalibrary.
 *
 */
public interface Library extends MetadataInterface {
	
	/**
	 * Returns the string path of the Library.
	 * A list of comma separated paths may be retrieved.
	 * @return path of the library
	 * @throws MetadataReadException 
	 */
	public String getPath() throws MetadataReadException;
	
	/**
	 * Returns the string of the engine name used to access the tables in that
	 * library.
	 *
	 * @return  engine name 
	 * @throws MetadataReadException 
	 */	
	public String getEngine() throws MetadataReadException;
	
	/**
	 * Returns whether the tables, in that library, can be modified.
	 * 
	 * @return true if tables can not be modified, otherwise false
	 * @throws MetadataReadException 
	 */
	public boolean isReadOnly() throws MetadataReadException;
	
	/**
	 * Returns an array of members in the library. May throw 
	 * if the library could not be accessed or some other reason.
	 * 
	 * @return array of members
	 */
	public SASFile[] getMembers() throws MetadataReadException;
	
	/**
	 * Toggles detail level for member retrieval.
	 */
	public void setDetails(boolean details);
	
	public boolean getDetails();
	
	/**
	 * resetCache controls cache handling during reload.
	 */
	public void refresh(boolean resetCache) throws MetadataReadException;
	
}
