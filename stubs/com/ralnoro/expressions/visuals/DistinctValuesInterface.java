// Stand-in for the platform's distinct values source: the distinct values of a data source node.
package com.ralnoro.expressions.visuals;

public interface DistinctValuesInterface {
}
