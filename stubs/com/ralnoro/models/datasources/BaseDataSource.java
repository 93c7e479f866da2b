// Stand-in for the platform's data source description: holds the location and type code of a data source.
package com.ralnoro.models.datasources;

public class BaseDataSource implements DataSourceInterface {
	private long dataSourceType;

	private String dataSourceLocation;

	public BaseDataSource() {
	}

	public BaseDataSource(long dataSourceType, String dataSourceLocation) {
		this.dataSourceType = dataSourceType;
		this.dataSourceLocation = dataSourceLocation;
	}

	public long getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(long dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	public String getDataSourceLocation() {
		return dataSourceLocation;
	}

	public void setDataSourceLocation(String dataSourceLocation) {
		this.dataSourceLocation = dataSourceLocation;
	}

	public boolean equals(Object o) {
		if (!(o instanceof DataSourceInterface)) {
			return false;
		}
		DataSourceInterface other = (DataSourceInterface) o;
		return dataSourceType == other.getDataSourceType()
				&& (dataSourceLocation == null ? other.getDataSourceLocation() == null : dataSourceLocation.equals(other.getDataSourceLocation()));
	}

	public int hashCode() {
		return (int) dataSourceType * 31 + (dataSourceLocation == null ? 0 : dataSourceLocation.hashCode());
	}

	public String toString() {
		return dataSourceLocation;
	}
}
