// Stand-in for the platform's DataSourceTreeInterface: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public interface DataSourceTreeInterface {

}
