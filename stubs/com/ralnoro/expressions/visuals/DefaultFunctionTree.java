// Stand-in for the platform's DefaultFunctionTree: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public class DefaultFunctionTree {

}
