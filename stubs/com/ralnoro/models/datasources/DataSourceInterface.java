// Stand-in for the platform's DataSourceInterface: holds what its callers put in it.
package com.ralnoro.models.datasources;

public interface DataSourceInterface {
	java.lang.String getDataSourceLocation();

	java.lang.Object getDataSourceType();
}
