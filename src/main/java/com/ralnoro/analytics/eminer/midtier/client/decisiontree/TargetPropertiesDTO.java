/*
 * Carries a target name with two int settings, splitCriterion and measurementLevel, as one entry
 * of the targetProperties list in TreePropertiesDTO.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean TargetPropertiesDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetPropertiesDTO")
public class TargetPropertiesDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String target;
	/**
	 * Both ints read 0 on a new bean and are always written. This class checks no range or allowed
	 * set, so any code value passes through as given.
	 */
	protected int splitCriterion;
	protected int measurementLevel;

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}

	public int getSplitCriterion() {
		return splitCriterion;
	}

	public void setSplitCriterion(int value) {
		this.splitCriterion = value;
	}

	public int getMeasurementLevel() {
		return measurementLevel;
	}

	public void setMeasurementLevel(int value) {
		this.measurementLevel = value;
	}
}
