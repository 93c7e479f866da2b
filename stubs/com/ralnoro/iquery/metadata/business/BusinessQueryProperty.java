// Stand-in for the platform's BusinessQueryProperty: the switches of a data selection.
package com.ralnoro.iquery.metadata.business;

public enum BusinessQueryProperty {
	/** Return only distinct rows. */
	RETURN_DISTINCT_VALUES,
	/** Return the raw values rather than the formatted ones. */
	RETURN_UNFORMATTED_DATA,
	/** The effective result items leave out the parent model's result items. */
	EFFECTIVE_RESULT_ITEMS_IGNORE_PARENT_ITEMS
}
