/*
 * Carries a list of EMTextStore beans under the XML type MiningTargetStat, and JAXB binds the
 * field rather than the accessors.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningTargetStat: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningTargetStat")
public class MiningTargetStat implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<EMTextStore> miningTargetStat;

	/**
	 * Never returns null: a missing list, whether never set or cleared by
	 * setMiningTargetStat(null), is replaced by a new empty ArrayList.
	 */
	public List<EMTextStore> getMiningTargetStat() {
		if (miningTargetStat == null) {
			miningTargetStat = new ArrayList<EMTextStore>();
		}
		return this.miningTargetStat;
	}

	public void setMiningTargetStat(List<EMTextStore> value) {
		this.miningTargetStat = value;
	}
}
