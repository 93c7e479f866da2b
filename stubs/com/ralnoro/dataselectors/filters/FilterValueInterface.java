// Stand-in for the platform's filter value interface: one value a filter can test against, in formatted and raw form.
package com.ralnoro.dataselectors.filters;

public interface FilterValueInterface
{
	String getFormattedValue();

	Object getUnformattedValue();

	int getDataType();

	Object getFormat();

	Object getData();
}
