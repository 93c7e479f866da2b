// Stand-in for the platform's filter qualifier list interface: the qualifiers a filter item offers.
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterQualifierListInterface
{
	List getFilterQualifierList();
}
