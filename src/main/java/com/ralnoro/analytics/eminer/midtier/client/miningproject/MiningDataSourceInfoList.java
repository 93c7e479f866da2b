/*
 * Wraps a list of MiningDataSourceInfo entries so that the list can travel as one XML-bound value.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningDataSourceInfoList: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDataSourceInfoList")
public class MiningDataSourceInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MiningDataSourceInfo> miningDataSourceInfo;

	/**
	 * Never returns null: a missing list is replaced by a new empty ArrayList. Callers add entries
	 * to the returned live list rather than going through the setter.
	 */
	public List<MiningDataSourceInfo> getMiningDataSourceInfo() {
		if (miningDataSourceInfo == null) {
			miningDataSourceInfo = new ArrayList<MiningDataSourceInfo>();
		}
		return this.miningDataSourceInfo;
	}

	public void setMiningDataSourceInfo(List<MiningDataSourceInfo> value) {
		this.miningDataSourceInfo = value;
	}
}
