/*
 * Groups two ObsVar tables and a list of EMNotes entries, which an EMNode holds through its
 * emFileProperties field.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMFileProperties: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMFileProperties")
public class EMFileProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike emNotes, neither ObsVar field is created on demand, so both stay null until set.
	 */
	protected ObsVar scoreCard;
	protected ObsVar modelOrder;
	protected List<EMNotes> emNotes;

	public ObsVar getScoreCard() {
		return scoreCard;
	}

	public void setScoreCard(ObsVar value) {
		this.scoreCard = value;
	}

	public ObsVar getModelOrder() {
		return modelOrder;
	}

	public void setModelOrder(ObsVar value) {
		this.modelOrder = value;
	}

	/**
	 * Creates an empty list on first access so callers can add notes without a null check. The
	 * returned list is the stored one, not a copy.
	 */
	public List<EMNotes> getEmNotes() {
		if (emNotes == null) {
			emNotes = new ArrayList<EMNotes>();
		}
		return this.emNotes;
	}

	public void setEmNotes(List<EMNotes> value) {
		this.emNotes = value;
	}
}
