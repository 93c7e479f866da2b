// Stand-in for the platform's FormattedValuesInterface: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public interface FormattedValuesInterface {

}
