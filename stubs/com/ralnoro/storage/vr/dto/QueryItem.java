// Stand-in for the platform's value retriever query item: a column or data item to retrieve values of, with its source, type, format and order.
package com.ralnoro.storage.vr.dto;

public class QueryItem {
	private String uniqueName;

	private String label;

	private DataSource dataSource;

	private ValueDataTypeEnum dataType;

	private String format;

	private boolean formattedValues;

	private String sortDirection;

	private boolean trimValues;

	private String vrConfigId;

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public ValueDataTypeEnum getDataType() {
		return dataType;
	}

	public void setDataType(ValueDataTypeEnum dataType) {
		this.dataType = dataType;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public boolean isFormattedValues() {
		return formattedValues;
	}

	public void setFormattedValues(boolean formattedValues) {
		this.formattedValues = formattedValues;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

	public boolean isTrimValues() {
		return trimValues;
	}

	public void setTrimValues(boolean trimValues) {
		this.trimValues = trimValues;
	}

	/**
	 * Nothing in this class sets the config id, so it reads null.
	 */
	public String getVRConfigId() {
		return vrConfigId;
	}
}
