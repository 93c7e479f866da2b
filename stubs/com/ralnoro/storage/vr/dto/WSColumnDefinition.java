// Stand-in for the platform's value retriever web service column definition: how a column of a web service result is read (attribute, XPath, type) and headed.
package com.ralnoro.storage.vr.dto;

public class WSColumnDefinition {
	private String attributeName;

	private String xPath;

	private ValueDataTypeEnum dataType;

	private String headerText;

	private String locale;

	private boolean valueColumn;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getXPath() {
		return xPath;
	}

	public void setXPath(String xPath) {
		this.xPath = xPath;
	}

	public ValueDataTypeEnum getDataType() {
		return dataType;
	}

	public void setDataType(ValueDataTypeEnum dataType) {
		this.dataType = dataType;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public boolean isValueColumn() {
		return valueColumn;
	}

	public void setValueColumn(boolean valueColumn) {
		this.valueColumn = valueColumn;
	}
}
