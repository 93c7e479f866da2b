// Stand-in for the platform's DataSourceColumnInterface: holds what its callers put in it.
package com.ralnoro.models.datasources;

public interface DataSourceColumnInterface {

}
