// Stand-in for the platform's expression builder function tree: the tree model of the functions an expression can use.
package com.ralnoro.expressions.visuals;

public interface FunctionTreeInterface {
}
