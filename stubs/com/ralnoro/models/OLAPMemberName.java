// Stand-in for the platform's OLAP member name: holds a member's unique name, its label and the data source it comes from.
package com.ralnoro.models;

import com.ralnoro.models.datasources.DataSourceInterface;

public class OLAPMemberName implements OLAPMemberNameInterface {
	private final String uniqueName;

	private final String label;

	private DataSourceInterface dataSource;

	public OLAPMemberName(String uniqueName, String label, DataSourceInterface dataSource) {
		this.uniqueName = uniqueName;
		this.label = label;
		this.dataSource = dataSource;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getLabel() {
		return label;
	}

	public DataSourceInterface getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSourceInterface dataSource) {
		this.dataSource = dataSource;
	}

	public boolean equals(Object o) {
		return o instanceof OLAPMemberName && String.valueOf(uniqueName).equals(String.valueOf(((OLAPMemberName) o).uniqueName));
	}

	public int hashCode() {
		return String.valueOf(uniqueName).hashCode();
	}

	public String toString() {
		return label != null ? label : uniqueName;
	}
}
