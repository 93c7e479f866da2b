/*
 * Common contract for metadata objects: a short name, a qualified name and a refresh.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

public interface MetadataInterface {

	public String getName();
	public String getFullName();	
	public void refresh() throws MetadataReadException;
}
