/*
 * Declares a filter value with formatted and raw forms, a type, a format and data.
 */
package com.ralnoro.dataselectors.filters;

public interface FilterValueInterface
{
	String getFormattedValue();

	Object getUnformattedValue();

	int getDataType();

	Object getFormat();

	Object getData();
}
