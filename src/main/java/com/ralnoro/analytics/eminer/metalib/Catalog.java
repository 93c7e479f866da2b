/*
 * A catalog file that lists its entries, reporting read failures as MetadataReadException.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

public interface Catalog extends SASFile {
	
	public CatalogEntry[] getEntries() throws MetadataReadException;

}
