/*
 * Contract for the set of libraries the metadata layer exposes, with dispose and refresh,
 * optionally resetting the cache.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

public interface MetaLibrary {

	public Library[] getLibraries() throws MetadataReadException;
	
	public void dispose();
	
	public void refresh() throws MetadataReadException;
	
	void refresh(boolean resetCache) throws MetadataReadException;

}
