// Stand-in for the platform's value retriever metadata item: a source of metadata and the type of values to retrieve from it.
package com.ralnoro.storage.vr.dto;

public class MetadataItem {
	private DataSource dataSource;

	private ValueDataTypeEnum itemTypeToRetrieve;

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public ValueDataTypeEnum getItemTypeToRetrieve() {
		return itemTypeToRetrieve;
	}

	public void setItemTypeToRetrieve(ValueDataTypeEnum itemTypeToRetrieve) {
		this.itemTypeToRetrieve = itemTypeToRetrieve;
	}
}
