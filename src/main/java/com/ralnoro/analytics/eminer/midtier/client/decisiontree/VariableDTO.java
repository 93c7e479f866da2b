/*
 * Describes one variable by name, label and two int codes, measurement and role. TreeNodeDTO uses
 * it for its target variable.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean VariableDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableDTO")
public class VariableDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	/**
	 * measurement and role are ints that read 0 until set and are always written, while name and
	 * label are null until set and omitted while null. No allowed values are checked here.
	 */
	protected int measurement;
	protected int role;
	protected String label;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public int getMeasurement() {
		return measurement;
	}

	public void setMeasurement(int value) {
		this.measurement = value;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int value) {
		this.role = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}
}
