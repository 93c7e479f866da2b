// Stand-in for the platform's data filter statistics: distinct values and ranges of a variable.
package com.ralnoro.graphics.silk.interfaces;


public interface DataFilterInfoInterface {

	Object[] getUniqueValues(Object variable, boolean formatted);

	Object getMinimumValue(Object variable);

	Object getMaximumValue(Object variable);
}
