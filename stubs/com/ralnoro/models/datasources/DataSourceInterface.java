// Stand-in for the platform's data source description: where a source is (location) and what kind it is (type code).
package com.ralnoro.models.datasources;

public interface DataSourceInterface {
	String getDataSourceLocation();

	long getDataSourceType();
}
