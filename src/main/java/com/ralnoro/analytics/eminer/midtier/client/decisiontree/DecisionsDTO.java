/*
 * Wraps a list of DecisionDTO so that the list travels as one bean.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DecisionsDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionsDTO")
public class DecisionsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<DecisionDTO> decisions;

	/**
	 * Lazily creates and keeps an empty list, so callers never get null and add decisions straight
	 * to the returned list; order is kept when marshalled.
	 */
	public List<DecisionDTO> getDecisions() {
		if (decisions == null) {
			decisions = new ArrayList<DecisionDTO>();
		}
		return this.decisions;
	}

	public void setDecisions(List<DecisionDTO> value) {
		this.decisions = value;
	}
}
