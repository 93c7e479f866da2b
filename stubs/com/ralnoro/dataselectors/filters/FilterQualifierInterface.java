// Stand-in for the platform's filter qualifier interface: a qualifier (such as a measure or member property) of a filter item.
package com.ralnoro.dataselectors.filters;

public interface FilterQualifierInterface
{
	Object getQualifier();

	String getQualifierLabel();
}
