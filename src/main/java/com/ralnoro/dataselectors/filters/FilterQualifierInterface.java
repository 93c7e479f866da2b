/*
 * Declares a qualifier object paired with the label shown for it.
 */
package com.ralnoro.dataselectors.filters;

public interface FilterQualifierInterface
{
	Object getQualifier();

	String getQualifierLabel();
}
