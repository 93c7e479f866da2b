// Stand-in for the platform's FilterCascadeInterface: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public interface FilterCascadeInterface {
	com.ralnoro.iquery.metadata.business.Prompt getBusinessPrompt();

	java.lang.Object getDependentFilter();

	java.util.Collection getDependentPrompts();
}
