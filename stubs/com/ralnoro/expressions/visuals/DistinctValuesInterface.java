// Stand-in for the platform's DistinctValuesInterface: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public interface DistinctValuesInterface {

}
