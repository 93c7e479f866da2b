/*
 * Wraps a single MiningTarget so it can be sent as its own XML type, MiningTargetInformation; the
 * target is null until setMiningTarget is called.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningTargetInformation: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningTargetInformation")
public class MiningTargetInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by reference, so later changes to the MiningTarget that was passed in show through
	 * this wrapper.
	 */
	protected MiningTarget miningTarget;

	public MiningTarget getMiningTarget() {
		return miningTarget;
	}

	public void setMiningTarget(MiningTarget value) {
		this.miningTarget = value;
	}
}
