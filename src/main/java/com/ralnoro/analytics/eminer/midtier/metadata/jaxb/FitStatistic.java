/*
 * One named fit statistic with its role and value, all kept as strings; this is a bound type and
 * not the remote FitStatistic that EMMiningResult reads.
 */
package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * FitStatistic of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FitStatistic")
public class FitStatistic implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	/**
	 * Kept as text, so any parsing into a number is left to the caller.
	 */
	protected String fitStatisticValue;
	protected String role;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getFitStatisticValue() {
		return fitStatisticValue;
	}

	public void setFitStatisticValue(String value) {
		this.fitStatisticValue = value;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}
}
