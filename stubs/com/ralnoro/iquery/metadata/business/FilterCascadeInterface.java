// Stand-in for the platform's FilterCascadeInterface: a cascade rule, the prompt of a filter and the filter its values depend on.
package com.ralnoro.iquery.metadata.business;

import java.util.Collection;

public interface FilterCascadeInterface {
	Prompt getBusinessPrompt();

	FilterItem getDependentFilter();

	Collection<Prompt> getDependentPrompts();
}
