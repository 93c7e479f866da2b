/*
 * Describes one analytic column: text properties, two numeric limits, an int report flag and a
 * lazily created list of MiningTargetInformation. MiningColumn reaches it through the
 * MiningAnalyticColumns wrapper. An extra setOrder(int) overload turns a number into the stored
 * text.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningAnalyticColumn: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAnalyticColumn")
public class MiningAnalyticColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MiningTargetInformation> miningTargetInformation;
	protected String family;
	protected String order;
	/**
	 * Primitive doubles default to 0.0 and have no null state, so an unset limit looks the same as
	 * a real limit of 0. Nothing checks that lowerLimit is at most upperLimit.
	 */
	protected double lowerLimit;
	protected String name;
	protected double upperLimit;
	/**
	 * Int flag defaulting to 0. Any int is accepted, not only 0 or 1.
	 */
	protected int isReport;
	protected String level;
	protected String creator;
	protected String role;

	public List<MiningTargetInformation> getMiningTargetInformation() {
		// A null list becomes a new empty ArrayList on first call, and that live list is returned
		// for callers to fill.
		if (miningTargetInformation == null) {
			miningTargetInformation = new ArrayList<MiningTargetInformation>();
		}
		return this.miningTargetInformation;
	}

	public void setMiningTargetInformation(List<MiningTargetInformation> value) {
		this.miningTargetInformation = value;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String value) {
		this.family = value;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String value) {
		this.order = value;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(double value) {
		this.lowerLimit = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public double getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(double value) {
		this.upperLimit = value;
	}

	public int getIsReport() {
		return isReport;
	}

	public void setIsReport(int value) {
		this.isReport = value;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String value) {
		this.level = value;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String value) {
		this.creator = value;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}

	/**
	 * Sort order as the metadata server reports it.
	 */
	public void setOrder(int value) {
		// Converts with String.valueOf, so 3 is stored as "3" and -1 as "-1". A call with an int
		// argument binds to this overload at compile time, while setOrder(null) binds to the
		// String overload.
		this.order = String.valueOf(value);
	}
}
