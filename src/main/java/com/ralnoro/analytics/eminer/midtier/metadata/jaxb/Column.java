/*
 * Describes one column of a table description: its name, lengths, formats and type, plus an
 * optional wrapper around its analytic column. JAXB fills the fields directly through FIELD
 * access, so the getters take no part in binding.
 */
package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Column of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Column")
public class Column implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String desc;
	protected Integer columnLength;
	/**
	 * The SAS-prefixed fields back getters spelled getSAS..., and the XML element names follow the
	 * field spelling under FIELD access.
	 */
	protected String sasColumnName;
	protected String sasFormat;
	protected String sasInformat;
	protected Integer sasColumnLength;
	protected String sasColumnType;
	/**
	 * The wrapper holds at most one AnalyticColumn.
	 */
	protected AnalyticColumns analyticColumns;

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

	public String getSASColumnName() {
		return sasColumnName;
	}

	public void setSASColumnName(String value) {
		this.sasColumnName = value;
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

	public Integer getSASColumnLength() {
		return sasColumnLength;
	}

	public void setSASColumnLength(Integer value) {
		this.sasColumnLength = value;
	}

	public String getSASColumnType() {
		return sasColumnType;
	}

	public void setSASColumnType(String value) {
		this.sasColumnType = value;
	}

	/**
	 * Unlike the list getters of this package, this returns null when no analytic columns element
	 * was read.
	 */
	public AnalyticColumns getAnalyticColumns() {
		return analyticColumns;
	}

	public void setAnalyticColumns(AnalyticColumns value) {
		this.analyticColumns = value;
	}
}
