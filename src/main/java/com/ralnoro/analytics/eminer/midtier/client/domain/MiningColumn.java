/*
 * Describes one column of a MiningRelationalTable: names, description, lengths, format and type
 * text, plus a MiningAnalyticColumns wrapper for analytic details. The name fields (name,
 * columnName, sasColumnName) and the length fields (columnLength, sasColumnLength) are stored
 * independently, so setting one never updates another. Every property is null until set.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningColumn: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningColumn")
public class MiningColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String desc;
	/**
	 * Boxed Integer lengths allow null. Unboxing a null length into an int throws
	 * NullPointerException.
	 */
	protected Integer columnLength;
	protected Integer sasColumnLength;
	protected String sasFormat;
	protected String sasInformat;
	protected String sasColumnType;
	protected String columnName;
	protected String sasColumnName;
	/**
	 * A single wrapper reference, not a list. It may be null, so check it before reading its
	 * column.
	 */
	protected MiningAnalyticColumns miningAnalyticColumns;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String value) {
		this.desc = value;
	}

	public Integer getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(Integer value) {
		this.columnLength = value;
	}

	/**
	 * Accessor names spell SAS in capitals while the fields are lower case. JAXB field access
	 * takes XML names from the fields, so only a field rename changes the wire format.
	 */
	public Integer getSASColumnLength() {
		return sasColumnLength;
	}

	public void setSASColumnLength(Integer value) {
		this.sasColumnLength = value;
	}

	public String getSASFormat() {
		return sasFormat;
	}

	public void setSASFormat(String value) {
		this.sasFormat = value;
	}

	public String getSASInformat() {
		return sasInformat;
	}

	public void setSASInformat(String value) {
		this.sasInformat = value;
	}

	public String getSASColumnType() {
		return sasColumnType;
	}

	public void setSASColumnType(String value) {
		this.sasColumnType = value;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String value) {
		this.columnName = value;
	}

	public String getSASColumnName() {
		return sasColumnName;
	}

	public void setSASColumnName(String value) {
		this.sasColumnName = value;
	}

	public MiningAnalyticColumns getMiningAnalyticColumns() {
		return miningAnalyticColumns;
	}

	public void setMiningAnalyticColumns(MiningAnalyticColumns value) {
		this.miningAnalyticColumns = value;
	}
}
