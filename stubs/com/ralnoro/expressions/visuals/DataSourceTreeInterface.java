// Stand-in for the platform's expression builder data source tree: the tree model of the data sources an expression can use.
package com.ralnoro.expressions.visuals;

public interface DataSourceTreeInterface {
}
