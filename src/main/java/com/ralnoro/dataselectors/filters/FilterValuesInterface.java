/*
 * Declares paged retrieval of values: fetch a first batch, then further batches while
 * hasMoreValues holds.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterValuesInterface
{
	boolean hasMoreValues();

	List getFirstValues(long threshold) throws DataRetrievalError;

	List getNextValues(long threshold) throws DataRetrievalError;
}
