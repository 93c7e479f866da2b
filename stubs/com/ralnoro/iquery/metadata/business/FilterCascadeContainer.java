// Stand-in for the platform's FilterCascadeContainer: an expression that holds the cascade rules of its prompts.
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public interface FilterCascadeContainer {
	/** The cascade rules; with includeNested also those of the nested expressions. */
	List<FilterCascadeInterface> getCascades(boolean includeNested);
}
