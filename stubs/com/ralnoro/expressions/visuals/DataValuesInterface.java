// Stand-in for the platform's DataValuesInterface: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public interface DataValuesInterface {

}
