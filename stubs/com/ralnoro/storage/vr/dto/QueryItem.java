// Stand-in for the platform's QueryItem: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public class QueryItem {
	private java.lang.Object m_dataSource;

	private java.lang.Object m_dataType;

	private java.lang.Object m_format;

	private boolean m_formattedValues;

	private java.lang.String m_label;

	private java.lang.Object m_sortDirection;

	private boolean m_trimValues;

	private java.lang.Object m_uniqueName;

	private java.lang.Object m_vRConfigId;

	public java.lang.Object getDataSource() {
		return m_dataSource;
	}

	public java.lang.Object getDataType() {
		return m_dataType;
	}

	public java.lang.Object getFormat() {
		return m_format;
	}

	public java.lang.String getLabel() {
		return m_label;
	}

	public java.lang.Object getSortDirection() {
		return m_sortDirection;
	}

	public java.lang.Object getUniqueName() {
		return m_uniqueName;
	}

	public java.lang.Object getVRConfigId() {
		return m_vRConfigId;
	}

	public void setDataSource(com.ralnoro.storage.vr.dto.DataSource a0) {
		m_dataSource = (java.lang.Object) (Object) a0;
	}

	public void setDataType(com.ralnoro.storage.vr.dto.ValueDataTypeEnum a0) {
		m_dataType = (java.lang.Object) (Object) a0;
	}

	public void setFormat(java.lang.String a0) {
		m_format = (java.lang.Object) (Object) a0;
	}

	public void setFormattedValues(boolean a0) {
		m_formattedValues = a0;
	}

	public void setLabel(java.lang.String a0) {
		m_label = a0;
	}

	public void setSortDirection(java.lang.String a0) {
		m_sortDirection = (java.lang.Object) (Object) a0;
	}

	public void setTrimValues(boolean a0) {
		m_trimValues = a0;
	}

	public void setUniqueName(java.lang.String a0) {
		m_uniqueName = (java.lang.Object) (Object) a0;
	}
}
