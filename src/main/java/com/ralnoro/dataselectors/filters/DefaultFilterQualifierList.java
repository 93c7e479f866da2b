/*
 * Wraps a list of qualifiers, turning null into an empty list so the getter never returns null.
 */
package com.ralnoro.dataselectors.filters;

import java.util.ArrayList;
import java.util.List;

public class DefaultFilterQualifierList implements FilterQualifierListInterface
{
	private final List qualifiers;

	public DefaultFilterQualifierList(List qualifiers)
	{
		this.qualifiers = qualifiers != null ? qualifiers : new ArrayList();
	}

	public List getFilterQualifierList()
	{
		return qualifiers;
	}
}
