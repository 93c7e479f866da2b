/*
 * Describes a physical table by name, member type and sasTableName, with column and row counts and
 * a MiningAnalyticTables wrapper. MiningResultDTO refers to one as its trainingTable.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningPhysicalTable: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningPhysicalTable")
public class MiningPhysicalTable implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The column count is a primitive double defaulting to 0.0, while numRows is a nullable
	 * Double, so only the row count can be absent.
	 */
	protected double numColumns;
	protected MiningAnalyticTables miningAnalyticTables;
	protected String name;
	protected Double numRows;
	protected String memberType;
	/**
	 * Independent of name; nothing keeps the two in step.
	 */
	protected String sasTableName;

	public double getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(double value) {
		this.numColumns = value;
	}

	public MiningAnalyticTables getMiningAnalyticTables() {
		return miningAnalyticTables;
	}

	public void setMiningAnalyticTables(MiningAnalyticTables value) {
		this.miningAnalyticTables = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public Double getNumRows() {
		return numRows;
	}

	public void setNumRows(Double value) {
		this.numRows = value;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String value) {
		this.memberType = value;
	}

	public String getSASTableName() {
		return sasTableName;
	}

	public void setSASTableName(String value) {
		this.sasTableName = value;
	}

	/**
	 * Row count as the metadata server reports it.
	 */
	public void setNumRows(double value) {
		// Boxes the primitive, so 1000.0 is stored as Double 1000.0. Passing a Double object or
		// null resolves to setNumRows(Double) instead.
		this.numRows = Double.valueOf(value);
	}
}
