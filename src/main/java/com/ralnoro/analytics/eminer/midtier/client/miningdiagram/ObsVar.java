/*
 * Pairs a list of EMObs observations with a list of EMVariable definitions. EMFileProperties uses
 * one ObsVar for its score card and one for its model order.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ObsVar: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObsVar")
public class ObsVar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The two lists are independent, and nothing ties the number or order of observations to the
	 * variables.
	 */
	protected List<EMObs> obs;
	protected List<EMVariable> variable;

	/**
	 * Both getters create their list on first access and return it live, so callers fill the table
	 * by adding to the returned lists.
	 */
	public List<EMObs> getObs() {
		if (obs == null) {
			obs = new ArrayList<EMObs>();
		}
		return this.obs;
	}

	public void setObs(List<EMObs> value) {
		this.obs = value;
	}

	public List<EMVariable> getVariable() {
		if (variable == null) {
			variable = new ArrayList<EMVariable>();
		}
		return this.variable;
	}

	public void setVariable(List<EMVariable> value) {
		this.variable = value;
	}
}
