/*
 * Describes one analytic table: name, libname, role, segment, sampling rate and an external-data
 * flag. The rate is a nullable Double and the flag a String, and each has an extra setter overload
 * that takes the primitive form. MiningAnalyticTables holds a list of these beneath a
 * MiningPhysicalTable.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningAnalyticTable: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAnalyticTable")
public class MiningAnalyticTable implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String libname;
	protected String analyticTableRole;
	/**
	 * Boxed Double, so an unset rate stays null rather than reading as 0.0. Unboxing a null rate
	 * into a double throws NullPointerException.
	 */
	protected Double samplingRate;
	protected String segment;
	protected String useExternalData;
	protected String name;

	public String getLibname() {
		return libname;
	}

	public void setLibname(String value) {
		this.libname = value;
	}

	public String getAnalyticTableRole() {
		return analyticTableRole;
	}

	public void setAnalyticTableRole(String value) {
		this.analyticTableRole = value;
	}

	public Double getSamplingRate() {
		return samplingRate;
	}

	public void setSamplingRate(Double value) {
		this.samplingRate = value;
	}

	public String getSegment() {
		return segment;
	}

	public void setSegment(String value) {
		this.segment = value;
	}

	public String getUseExternalData() {
		return useExternalData;
	}

	public void setUseExternalData(String value) {
		this.useExternalData = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Sampling rate as the metadata server reports it.
	 */
	public void setSamplingRate(double value) {
		// Boxes the primitive, so 0.25 becomes Double 0.25. A primitive double argument picks this
		// overload, while a Double object or null picks setSamplingRate(Double). There is no range
		// check: negatives and NaN are stored as given.
		this.samplingRate = Double.valueOf(value);
	}

	/**
	 * External-data flag as the metadata server reports it.
	 */
	public void setUseExternalData(int value) {
		// Stores the decimal text of the int, so 1 becomes "1" and 0 becomes "0".
		// getUseExternalData only ever returns strings.
		this.useExternalData = String.valueOf(value);
	}
}
