/*
 * List wrapper for MiningColumn entries, held by MiningRelationalTable as its miningColumns.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningColumns: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningColumns")
public class MiningColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MiningColumn> miningColumn;

	public List<MiningColumn> getMiningColumn() {
		// Creates an empty list on first use, so the getter never returns null. The returned list
		// is the stored one, so adding to it changes this bean.
		if (miningColumn == null) {
			miningColumn = new ArrayList<MiningColumn>();
		}
		return this.miningColumn;
	}

	public void setMiningColumn(List<MiningColumn> value) {
		this.miningColumn = value;
	}
}
