// Stand-in for the platform's data filter: reads the variables and observations of a data source through a WHERE clause subset.
package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;

public interface DataFilterReadInterface {

	int getNumberVariables();

	Object getVariableId(int index);

	Object getVariableDescription(int index);

	/** Index of the variable with that id (name), or -1. */
	int getVariableIndex(Object variable);

	boolean isNumericVariable(Object variable);

	/** Number of observations in the current subset. */
	int getNumberObservations(Object unused);

	/** Value of variable index at observation iobs of the subset. */
	Object getValue(int index, long iobs);

	/** The value as the variable's format shows it. */
	String getFormattedValue(Object variable, Object value, Object format);

	/** The format of the variable, if it is of the given class; otherwise null. */
	Object getFormat(Object variable, Class formatClass);

	String getWhereClause();

	boolean applyWhereClause(String where, boolean clearPrevious);

	void addDataFilterListener(DataFilterListenerInterface l);

	void removeDataFilterListener(DataFilterListenerInterface l);

	/** The data source read. */
	Object getSource();
}
