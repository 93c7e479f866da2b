/*
 * Declares one accessor that returns an untyped list of filter qualifiers.
 */
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterQualifierListInterface
{
	List getFilterQualifierList();
}
