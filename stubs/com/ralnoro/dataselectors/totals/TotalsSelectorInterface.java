// Stand-in for the platform's totals selector interface: which totals a query shows, read from the query and chosen by the user.
package com.ralnoro.dataselectors.totals;

public interface TotalsSelectorInterface
{
	/** Reads the totals of the query: always when reload is true, else only when they were not read yet. */
	void valuesFromDataModel(boolean reload);
	boolean columnTotals();
	void columnTotals(boolean on);
}
