/*
 * Accepts library members whose type appears in a list given as one string; a null, empty or ALL
 * list accepts any member.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.util.Filter;

public class SimpleMemberTypeFilter implements Filter {

	private String[] mtypes;
	
	public SimpleMemberTypeFilter(String memtypes) {
		if (memtypes == null || memtypes.length() <= 0) {
			return;
		}
			
		if (!memtypes.equalsIgnoreCase("ALL")) {
			// Word-boundary split: DATA VIEW gives DATA, a space and VIEW, each compared with
			// getType ignoring case.
			mtypes  = memtypes.split("\\b");
		}		
	}
	
	public boolean accept(Object metaObj) {
		if (!(metaObj instanceof SASFile)) {
			return false;
		}
		
		if (mtypes == null) {
			return true;
		}

		SASFile member = (SASFile)metaObj;
		for (int i=0; i < mtypes.length; i++) {
			if (member.getType().equalsIgnoreCase(mtypes[i])) {
				return true;
			}
		}
		return false;
	}
}
