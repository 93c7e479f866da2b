/*
 * One filter value: the raw data with its formatted text, data type code, format and unformatted
 * form, plus an optional description; toString gives the formatted text.
 */
package com.ralnoro.dataselectors.filters;

public class DefaultFilterValue implements FilterValueInterface
{
	private final Object data;
	private final String formattedValue;
	private final int dataType;
	private final Object format;
	private final Object unformattedValue;
	/**
	 * The only field that is not final; null unless given to the six-argument constructor.
	 */
	private String description;

	public DefaultFilterValue(Object data, String formattedValue, int dataType, Object format, Object unformattedValue)
	{
		this.data = data;
		this.formattedValue = formattedValue;
		this.dataType = dataType;
		this.format = format;
		this.unformattedValue = unformattedValue;
	}

	public DefaultFilterValue(Object data, String formattedValue, int dataType, Object format, Object unformattedValue, String description)
	{
		this(data, formattedValue, dataType, format, unformattedValue);
		this.description = description;
	}

	public Object getData()
	{
		return data;
	}

	public String getFormattedValue()
	{
		return formattedValue;
	}

	public int getDataType()
	{
		return dataType;
	}

	public Object getFormat()
	{
		return format;
	}

	public Object getUnformattedValue()
	{
		return unformattedValue;
	}

	public String toString()
	{
		return formattedValue;
	}
}
