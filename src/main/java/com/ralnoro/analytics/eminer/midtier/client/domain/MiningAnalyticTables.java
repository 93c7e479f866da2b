/*
 * List wrapper for the MiningAnalyticTable entries that a MiningPhysicalTable refers to.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningAnalyticTables: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAnalyticTables")
public class MiningAnalyticTables implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MiningAnalyticTable> miningAnalyticTable;

	public List<MiningAnalyticTable> getMiningAnalyticTable() {
		// A null field becomes an empty list here, so callers never get null and can add to the
		// returned live list. setMiningAnalyticTable(null) only resets the list until the next
		// get.
		if (miningAnalyticTable == null) {
			miningAnalyticTable = new ArrayList<MiningAnalyticTable>();
		}
		return this.miningAnalyticTable;
	}

	public void setMiningAnalyticTable(List<MiningAnalyticTable> value) {
		this.miningAnalyticTable = value;
	}
}
