/*
 * Describes one analytic table by bound fields that JAXB fills directly through FIELD access, with
 * element names taken from the field names. The numbers are boxed, so absent elements leave null
 * rather than 0.
 */
package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * AnalyticTable of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalyticTable")
public class AnalyticTable implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String analyticTableRole;
	/**
	 * samplingRate and useExternalData are Integer, so callers must check for null before
	 * unboxing.
	 */
	protected Integer samplingRate;
	protected String segment;
	protected String desc;
	protected Integer useExternalData;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getAnalyticTableRole() {
		return analyticTableRole;
	}

	public void setAnalyticTableRole(String value) {
		this.analyticTableRole = value;
	}

	public Integer getSamplingRate() {
		return samplingRate;
	}

	public void setSamplingRate(Integer value) {
		this.samplingRate = value;
	}

	public String getSegment() {
		return segment;
	}

	public void setSegment(String value) {
		this.segment = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String value) {
		this.desc = value;
	}

	public Integer getUseExternalData() {
		return useExternalData;
	}

	public void setUseExternalData(Integer value) {
		this.useExternalData = value;
	}
}
