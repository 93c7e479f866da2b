// Stand-in for the platform's data filter statistics: distinct values and ranges of a variable.
package com.ralnoro.graphics.silk.interfaces;

import java.util.List;

public interface DataFilterInfoInterface {

	List getUniqueValues(Object variable, boolean formatted);

	Object getMinimumValue(Object variable);

	Object getMaximumValue(Object variable);
}
