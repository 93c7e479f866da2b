/*
 * Accepts catalog entries whose object type appears in a list given as one string; a null, empty
 * or ALL list accepts every entry.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.util.Filter;

public class SimpleCatalogEntryTypeFilter implements Filter {

	private String[] otypes;
	
	public SimpleCatalogEntryTypeFilter(String objtypes) {
		if (objtypes != null && objtypes.length() > 0) {
			if (!objtypes.equalsIgnoreCase("ALL")) {
				// Splitting on word boundaries keeps separators as tokens: SOURCE,FORMAT yields
				// SOURCE, a comma and FORMAT, each matched ignoring case.
				otypes  = objtypes.split("\\b");
			}
		}		
	}
	
	public boolean accept(Object metaObj) {
		if (!(metaObj instanceof CatalogEntry)) {
			return false;
		}
		
		if (otypes == null) {
			return true;
		}

		CatalogEntry centry = (CatalogEntry)metaObj;
		for (int i=0; i < otypes.length; i++) {
			if (centry.getObjType().equalsIgnoreCase(otypes[i])) {
				return true;
			}
		}
		return false;
	}	
}
