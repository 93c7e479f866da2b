// Stand-in for the platform's expression builder operation list: the list model of the operators an expression can use.
package com.ralnoro.expressions.visuals;

public interface OperationListInterface {
}
