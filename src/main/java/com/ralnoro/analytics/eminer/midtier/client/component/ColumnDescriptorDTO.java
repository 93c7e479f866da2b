/*
 * Extends the naming fields of ColumnInfoDTO with the type, length, editing and display settings
 * of one column, plus an optional nested ControlDTO. Because ControlDTO can hold a ColumnsDTO of
 * further ColumnDescriptorDTO objects, these beans can nest to any depth.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ColumnDescriptorDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnDescriptorDTO")
public class ColumnDescriptorDTO extends ColumnInfoDTO {

	private static final long serialVersionUID = 1L;

	protected String type;
	/**
	 * The primitive fields, length, the flags and ratio, cannot be null. When the XML leaves them
	 * out they keep the Java defaults 0, false and 0.0, so an absent value looks the same as an
	 * explicit zero or false.
	 */
	protected int length;
	protected boolean editable;
	protected boolean allowMissing;
	protected String defaultValue;
	protected boolean wrap;
	protected boolean forceCreate;
	protected double ratio;
	protected String columnNameForType;
	/**
	 * Null unless set. Unlike the list getters of this package, getControl creates no default.
	 */
	protected ControlDTO control;

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int value) {
		this.length = value;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean value) {
		this.editable = value;
	}

	public boolean isAllowMissing() {
		return allowMissing;
	}

	public void setAllowMissing(boolean value) {
		this.allowMissing = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean value) {
		this.wrap = value;
	}

	public boolean isForceCreate() {
		return forceCreate;
	}

	public void setForceCreate(boolean value) {
		this.forceCreate = value;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double value) {
		this.ratio = value;
	}

	public String getColumnNameForType() {
		return columnNameForType;
	}

	public void setColumnNameForType(String value) {
		this.columnNameForType = value;
	}

	public ControlDTO getControl() {
		return control;
	}

	public void setControl(ControlDTO value) {
		this.control = value;
	}
}
