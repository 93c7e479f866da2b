/*
 * Carries one row of coarse binning detail: upperBound, label, group, calculated, manual and
 * display WOE, event and non-event counts, groupRespRate, value and obsNum. Field access means
 * JAXB reads and writes the fields directly and names the XML elements after them, so renaming a
 * field changes the wire format.
 */
package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodeCoarseDetailDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeCoarseDetailDTO")
public class NodeCoarseDetailDTO implements Serializable {

	/**
	 * Kept fixed so that Java serialization still reads instances after fields are only added;
	 * removing or retyping a field can still break it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a boxed type, so an unset value stays null and JAXB omits it from the XML
	 * instead of writing zero.
	 */
	protected Double upperBound;
	protected String label;
	protected Integer group;
	protected Double calculatedWOE;
	/**
	 * calculatedWOE, manualWOE and displayWOE are three independent fields; nothing in this bean
	 * derives displayWOE from the other two.
	 */
	protected Double manualWOE;
	protected Double eventCount;
	protected Double nonEventCount;
	protected Double groupRespRate;
	protected Double displayWOE;
	/**
	 * value is a String while upperBound is a Double, so a row can carry text, a numeric bound, or
	 * both.
	 */
	protected String value;
	protected Integer obsNum;

	public Double getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(Double value) {
		this.upperBound = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public Integer getGroup() {
		return group;
	}

	public void setGroup(Integer value) {
		this.group = value;
	}

	public Double getCalculatedWOE() {
		return calculatedWOE;
	}

	public void setCalculatedWOE(Double value) {
		this.calculatedWOE = value;
	}

	public Double getManualWOE() {
		return manualWOE;
	}

	public void setManualWOE(Double value) {
		this.manualWOE = value;
	}

	public Double getEventCount() {
		return eventCount;
	}

	public void setEventCount(Double value) {
		this.eventCount = value;
	}

	public Double getNonEventCount() {
		return nonEventCount;
	}

	public void setNonEventCount(Double value) {
		this.nonEventCount = value;
	}

	public Double getGroupRespRate() {
		return groupRespRate;
	}

	public void setGroupRespRate(Double value) {
		this.groupRespRate = value;
	}

	public Double getDisplayWOE() {
		return displayWOE;
	}

	public void setDisplayWOE(Double value) {
		this.displayWOE = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getObsNum() {
		return obsNum;
	}

	public void setObsNum(Integer value) {
		this.obsNum = value;
	}
}
