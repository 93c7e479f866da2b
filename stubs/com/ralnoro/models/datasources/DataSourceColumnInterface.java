// Stand-in for the platform's data source column: a column of a data source.
package com.ralnoro.models.datasources;

public interface DataSourceColumnInterface {
}
