/*
 * Holds one analytic column of a column description as plain bound fields. FIELD access lets JAXB
 * write the fields directly, and by default each XML element is named after its field. Every value
 * is boxed or a reference, so a missing element stays null.
 */
package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * AnalyticColumn of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalyticColumn")
public class AnalyticColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String creator;
	protected String family;
	/**
	 * Integer, not int, so an absent isReport reads as null rather than 0.
	 */
	protected Integer isReport;
	protected String level;
	/**
	 * Both limits are nullable, and nothing here checks that lower is below upper.
	 */
	protected Double lowerLimit;
	protected Double upperLimit;
	protected String role;
	protected List<TargetInformation> targetInformation;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String value) {
		this.creator = value;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String value) {
		this.family = value;
	}

	public Integer getIsReport() {
		return isReport;
	}

	public void setIsReport(Integer value) {
		this.isReport = value;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String value) {
		this.level = value;
	}

	public Double getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(Double value) {
		this.lowerLimit = value;
	}

	public Double getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(Double value) {
		this.upperLimit = value;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}

	/**
	 * Never returns null: a missing list is replaced by a new empty one, and the live list comes
	 * back, so adding to it changes this object; after setTargetInformation(null) the next call
	 * creates a fresh empty list.
	 */
	public List<TargetInformation> getTargetInformation() {
		if (targetInformation == null) {
			targetInformation = new ArrayList<TargetInformation>();
		}
		return this.targetInformation;
	}

	public void setTargetInformation(List<TargetInformation> value) {
		this.targetInformation = value;
	}
}
