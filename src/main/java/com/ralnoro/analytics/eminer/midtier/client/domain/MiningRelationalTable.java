/*
 * Pairs a table name with its MiningColumns wrapper. MiningResultDTO uses three of these, for its
 * input, output and target tables.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningRelationalTable: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningRelationalTable")
public class MiningRelationalTable implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected MiningColumns miningColumns;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public MiningColumns getMiningColumns() {
		// Returns the wrapper as stored, possibly null. Unlike the list getters, it creates no
		// default.
		return miningColumns;
	}

	public void setMiningColumns(MiningColumns value) {
		this.miningColumns = value;
	}
}
