// Stand-in for the platform's DataSourceNodeInterface: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public interface DataSourceNodeInterface {

}
