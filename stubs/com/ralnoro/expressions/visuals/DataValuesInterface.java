// Stand-in for the platform's data values source: the values of a data source node.
package com.ralnoro.expressions.visuals;

public interface DataValuesInterface {
}
