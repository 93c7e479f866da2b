/*
 * Carries one row of fine binning detail. It holds group and newGroup, level, binFlag and
 * codeFlag, value and splitValue, event and non-event counts with eventRate and woe, and graph
 * bounds with midpoint. The rest are lowerBound and upperBound, total, min, max and obsNum. With
 * field access, JAXB binds each field directly and names its XML element after it, so renaming a
 * field changes the wire format.
 */
package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodeFineDetailDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeFineDetailDTO")
public class NodeFineDetailDTO implements Serializable {

	/**
	 * Held constant so serialized rows still read after fields are only added; removing or
	 * retyping a field can still break it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields are boxed, so an unset value stays null and is left out of the marshalled XML
	 * rather than sent as zero.
	 */
	protected Integer group;
	protected String level;
	/**
	 * binFlag and codeFlag are Integers rather than booleans, so any int value passes through
	 * unchanged and nothing here restricts it to 0 or 1.
	 */
	protected Integer binFlag;
	protected String value;
	protected Integer codeFlag;
	protected String splitValue;
	protected Double eventCount;
	protected Double nonEventCount;
	protected Double eventRate;
	protected Double woe;
	/**
	 * graphUpperBound and graphLowerBound are separate from upperBound and lowerBound; setting one
	 * pair leaves the other untouched, and nothing here checks that lower is below upper.
	 */
	protected Double graphUpperBound;
	protected Double midpoint;
	protected Double graphLowerBound;
	protected Double upperBound;
	protected Double total;
	protected Double max;
	protected Double min;
	protected Double lowerBound;
	protected Integer obsNum;
	/**
	 * newGroup sits beside group so one row can hold both numbers at once; nothing in this bean
	 * copies one into the other.
	 */
	protected Integer newGroup;

	public Integer getGroup() {
		return group;
	}

	public void setGroup(Integer value) {
		this.group = value;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String value) {
		this.level = value;
	}

	public Integer getBinFlag() {
		return binFlag;
	}

	public void setBinFlag(Integer value) {
		this.binFlag = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getCodeFlag() {
		return codeFlag;
	}

	public void setCodeFlag(Integer value) {
		this.codeFlag = value;
	}

	public String getSplitValue() {
		return splitValue;
	}

	public void setSplitValue(String value) {
		this.splitValue = value;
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

	public Double getEventRate() {
		return eventRate;
	}

	public void setEventRate(Double value) {
		this.eventRate = value;
	}

	public Double getWoe() {
		return woe;
	}

	public void setWoe(Double value) {
		this.woe = value;
	}

	public Double getGraphUpperBound() {
		return graphUpperBound;
	}

	public void setGraphUpperBound(Double value) {
		this.graphUpperBound = value;
	}

	public Double getMidpoint() {
		return midpoint;
	}

	public void setMidpoint(Double value) {
		this.midpoint = value;
	}

	public Double getGraphLowerBound() {
		return graphLowerBound;
	}

	public void setGraphLowerBound(Double value) {
		this.graphLowerBound = value;
	}

	public Double getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(Double value) {
		this.upperBound = value;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double value) {
		this.total = value;
	}

	public Double getMax() {
		return max;
	}

	public void setMax(Double value) {
		this.max = value;
	}

	public Double getMin() {
		return min;
	}

	public void setMin(Double value) {
		this.min = value;
	}

	public Double getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(Double value) {
		this.lowerBound = value;
	}

	public Integer getObsNum() {
		return obsNum;
	}

	public void setObsNum(Integer value) {
		this.obsNum = value;
	}

	public Integer getNewGroup() {
		return newGroup;
	}

	public void setNewGroup(Integer value) {
		this.newGroup = value;
	}
}
