// Stand-in for the platform's OLAP member name: a member of a cube named by its unique name, with the data source it comes from.
package com.ralnoro.models;

import com.ralnoro.models.datasources.DataSourceInterface;

public interface OLAPMemberNameInterface {
	DataSourceInterface getDataSource();
}
