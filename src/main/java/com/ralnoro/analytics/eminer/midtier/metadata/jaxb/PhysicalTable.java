/*
 * Holds one physical table's description, bound from XML by JAXB through its fields. The get/set
 * pairs do no checks, so any field is null when its element is absent. The nested AnalyticTables
 * is carried as an object of its own.
 */
package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * PhysicalTable of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PhysicalTable")
public class PhysicalTable implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	/**
	 * Field access binds each field to an element named after the field, such as sasTableName; the
	 * getSASTableName accessor name plays no part in the binding.
	 */
	protected String sasTableName;
	protected String memberType;
	protected String desc;
	/**
	 * This is an Integer, not an int, so a missing row count stays null instead of reading as 0,
	 * and callers must check for null before unboxing.
	 */
	protected Integer numRows;
	protected AnalyticTables analyticTables;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getSASTableName() {
		return sasTableName;
	}

	public void setSASTableName(String value) {
		this.sasTableName = value;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String value) {
		this.memberType = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String value) {
		this.desc = value;
	}

	public Integer getNumRows() {
		return numRows;
	}

	public void setNumRows(Integer value) {
		this.numRows = value;
	}

	public AnalyticTables getAnalyticTables() {
		return analyticTables;
	}

	public void setAnalyticTables(AnalyticTables value) {
		this.analyticTables = value;
	}
}
