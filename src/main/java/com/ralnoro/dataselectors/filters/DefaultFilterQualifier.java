/*
 * An immutable pair of a display label and the qualifier object it stands for; toString gives the
 * label.
 */
package com.ralnoro.dataselectors.filters;

public class DefaultFilterQualifier implements FilterQualifierInterface
{
	private final String label;
	private final Object qualifier;

	public DefaultFilterQualifier(String label, Object qualifier)
	{
		this.label = label;
		this.qualifier = qualifier;
	}

	public Object getQualifier()
	{
		return qualifier;
	}

	public String getQualifierLabel()
	{
		return label;
	}

	public String toString()
	{
		return label;
	}
}
