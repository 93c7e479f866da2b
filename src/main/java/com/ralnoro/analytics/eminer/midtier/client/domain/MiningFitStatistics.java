/*
 * Wraps a list of MiningFitStatistic entries. Nothing here checks for duplicate names or roles.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningFitStatistics: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningFitStatistics")
public class MiningFitStatistics implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MiningFitStatistic> miningFitStatistic;

	public List<MiningFitStatistic> getMiningFitStatistic() {
		// Lazy getter: a null field is replaced with an empty ArrayList, and that live list is
		// returned so entries can be appended in place.
		if (miningFitStatistic == null) {
			miningFitStatistic = new ArrayList<MiningFitStatistic>();
		}
		return this.miningFitStatistic;
	}

	public void setMiningFitStatistic(List<MiningFitStatistic> value) {
		this.miningFitStatistic = value;
	}
}
