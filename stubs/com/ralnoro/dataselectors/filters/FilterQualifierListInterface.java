// Stand-in for the platform's filter qualifier list interface.
package com.ralnoro.dataselectors.filters;

import java.util.List;

public interface FilterQualifierListInterface
{
	List getFilterQualifierList();
}
