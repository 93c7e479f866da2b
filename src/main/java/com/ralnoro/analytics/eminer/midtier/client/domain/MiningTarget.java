/*
 * Pairs a target name with its MiningFitStatistics bean for XML and Java serialization; both
 * fields start null and JAXB binds them through field access.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningTarget: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningTarget")
public class MiningTarget implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nested bean: when set, MiningFitStatistics must itself be Serializable for Java
	 * serialization of this object to succeed.
	 */
	protected MiningFitStatistics miningFitStatistics;
	protected String name;

	public MiningFitStatistics getMiningFitStatistics() {
		return miningFitStatistics;
	}

	public void setMiningFitStatistics(MiningFitStatistics value) {
		this.miningFitStatistics = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
