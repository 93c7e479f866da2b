// Stand-in for the platform's value retriever data source: where the values come from (location path) and the kind of source (type code).
package com.ralnoro.storage.vr.dto;

public class DataSource {
	private String dataSourceLocation;

	private long dataSourceType;

	public String getDataSourceLocation() {
		return dataSourceLocation;
	}

	public void setDataSourceLocation(String dataSourceLocation) {
		this.dataSourceLocation = dataSourceLocation;
	}

	public long getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(long dataSourceType) {
		this.dataSourceType = dataSourceType;
	}
}
