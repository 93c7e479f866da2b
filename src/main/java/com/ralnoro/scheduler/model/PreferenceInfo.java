/*
 * A named setting: the inherited name plus a free string value.
 */
package com.ralnoro.scheduler.model;

public class PreferenceInfo extends DisplayInfo
{
	private String value;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
