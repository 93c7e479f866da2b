package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningFitStatistic: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningFitStatistic")
public class MiningFitStatistic implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive, so it reads 0.0 when never set. The text setter yields NaN instead,
	 * which must be tested with Double.isNaN because NaN != NaN.
	 */
	protected double fitStatisticValue;
	protected String role;
	protected String name;

	public double getFitStatisticValue() {
		return fitStatisticValue;
	}

	public void setFitStatisticValue(double value) {
		this.fitStatisticValue = value;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Value as the metadata server stores it (text); a blank or non-numeric text reads as NaN.
	 */
	public void setFitStatisticValue(String value) {
		double d = Double.NaN;
		if (value != null) {
			try {
				// Surrounding spaces are dropped: " 0.25 " gives 0.25, and "1e3" gives 1000.0.
				d = Double.parseDouble(value.trim());
			} catch (NumberFormatException e) {
				d = Double.NaN;
			}
		}
		this.fitStatisticValue = d;
	}
}
