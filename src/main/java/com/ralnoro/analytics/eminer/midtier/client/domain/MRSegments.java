/*
 * Wraps a single list of MRTargetInfo entries. MiningResultDTO holds one of these in mrSegments,
 * next to an MRTargets wrapper with the same element type.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MRSegments: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MRSegments")
public class MRSegments implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MRTargetInfo> mrSegment;

	/**
	 * The getter spells MR in capitals while the field is mrSegment. Under field access, JAXB
	 * names the element from the field, so renaming the field changes the XML and renaming the
	 * getter does not.
	 */
	public List<MRTargetInfo> getMRSegment() {
		if (mrSegment == null) {
			mrSegment = new ArrayList<MRTargetInfo>();
		}
		return this.mrSegment;
	}

	public void setMRSegment(List<MRTargetInfo> value) {
		this.mrSegment = value;
	}
}
