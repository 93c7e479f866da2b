/*
 * Wraps the list of MRTargetInfo entries that MiningResultDTO carries in mrTargets. It has the
 * same shape as MRSegments.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MRTargets: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MRTargets")
public class MRTargets implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MRTargetInfo> mrTarget;

	/**
	 * Never returns null: a missing list is replaced by a new empty one on first call. The live
	 * list is returned, so entries can be added directly.
	 */
	public List<MRTargetInfo> getMRTarget() {
		if (mrTarget == null) {
			mrTarget = new ArrayList<MRTargetInfo>();
		}
		return this.mrTarget;
	}

	public void setMRTarget(List<MRTargetInfo> value) {
		this.mrTarget = value;
	}
}
