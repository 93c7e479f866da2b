/*
 * Despite the plural name, this holds a single MiningAnalyticColumn reference, not a list.
 * MiningColumn points to this wrapper, and either the wrapper or its column may be null.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningAnalyticColumns: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAnalyticColumns")
public class MiningAnalyticColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	protected MiningAnalyticColumn miningAnalyticColumn;

	public MiningAnalyticColumn getMiningAnalyticColumn() {
		return miningAnalyticColumn;
	}

	public void setMiningAnalyticColumn(MiningAnalyticColumn value) {
		this.miningAnalyticColumn = value;
	}
}
