/*
 * Carries one binning result row per variable: displayVar, procLevel, label, level, role and
 * newRole, orig and current gini and infoval values, importGroup and obsNum. With field access,
 * JAXB binds the fields directly and takes element names from them, so a renamed field changes the
 * XML.
 */
package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodeResultDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeResultDTO")
public class NodeResultDTO implements Serializable {

	/**
	 * Constant, so serialized rows keep reading after fields are only added; removing or retyping
	 * a field can still break it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Doubles and Integers let an unset number stay null, which JAXB then omits instead of
	 * writing zero.
	 */
	protected String displayVar;
	protected String procLevel;
	/**
	 * origGini and gini are independent fields, as are origInfoval and infoval; nothing in this
	 * bean derives one from the other.
	 */
	protected Double origGini;
	protected Double gini;
	protected String label;
	protected String level;
	/**
	 * role and newRole are separate Strings so a row can carry both; neither setter touches the
	 * other field.
	 */
	protected String role;
	protected String newRole;
	protected Double origInfoval;
	protected Double infoval;
	protected String importGroup;
	protected Integer obsNum;

	public String getDisplayVar() {
		return displayVar;
	}

	public void setDisplayVar(String value) {
		this.displayVar = value;
	}

	public String getProcLevel() {
		return procLevel;
	}

	public void setProcLevel(String value) {
		this.procLevel = value;
	}

	public Double getOrigGini() {
		return origGini;
	}

	public void setOrigGini(Double value) {
		this.origGini = value;
	}

	public Double getGini() {
		return gini;
	}

	public void setGini(Double value) {
		this.gini = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String value) {
		this.level = value;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}

	public String getNewRole() {
		return newRole;
	}

	public void setNewRole(String value) {
		this.newRole = value;
	}

	public Double getOrigInfoval() {
		return origInfoval;
	}

	public void setOrigInfoval(Double value) {
		this.origInfoval = value;
	}

	public Double getInfoval() {
		return infoval;
	}

	public void setInfoval(Double value) {
		this.infoval = value;
	}

	public String getImportGroup() {
		return importGroup;
	}

	public void setImportGroup(String value) {
		this.importGroup = value;
	}

	public Integer getObsNum() {
		return obsNum;
	}

	public void setObsNum(Integer value) {
		this.obsNum = value;
	}
}
