/*
 * Groups TargetValueDTO entries under one target name, as one element of the targetValues list in
 * TreePropertiesDTO.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean TargetValuesDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetValuesDTO")
public class TargetValuesDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until getTargetValues or setTargetValues runs. The getter then returns the live list
	 * for callers to add to, and a list given to the setter is stored without a copy.
	 */
	protected List<TargetValueDTO> targetValues;
	protected String target;

	public List<TargetValueDTO> getTargetValues() {
		if (targetValues == null) {
			targetValues = new ArrayList<TargetValueDTO>();
		}
		return this.targetValues;
	}

	public void setTargetValues(List<TargetValueDTO> value) {
		this.targetValues = value;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}
}
