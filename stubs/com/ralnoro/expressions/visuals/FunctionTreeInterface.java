// Stand-in for the platform's FunctionTreeInterface: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public interface FunctionTreeInterface {

}
