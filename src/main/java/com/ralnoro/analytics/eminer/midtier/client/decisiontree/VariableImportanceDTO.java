/*
 * Carries one target name and four lists (variables, labels, importanceID, importance) between the
 * client and the mid-tier. Nothing here ties the lists to each other or checks that their lengths
 * match, so any alignment by index is up to the code that fills them. With field access, JAXB
 * reads and writes the protected fields directly and skips the lazy getters, so a list that was
 * never touched stays null and writes no elements.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean VariableImportanceDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableImportanceDTO")
public class VariableImportanceDTO implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization accepts streams written with a different field set:
	 * missing fields read back as null or defaults, and unknown fields are dropped.
	 */
	private static final long serialVersionUID = 1L;

	protected String target;
	protected List<String> variables;
	protected List<String> labels;
	protected List<Integer> importanceID;
	protected List<DoubleArrayList> importance;

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}

	public List<String> getVariables() {
		// Lazy creation means this getter never returns null. It returns the live field, so
		// callers fill the bean by adding to it. After setVariables(null), the next call installs
		// a fresh empty list.
		if (variables == null) {
			variables = new ArrayList<String>();
		}
		return this.variables;
	}

	/**
	 * Stores the caller's list reference as is, so changes made through either reference show in
	 * both.
	 */
	public void setVariables(List<String> value) {
		this.variables = value;
	}

	public List<String> getLabels() {
		if (labels == null) {
			labels = new ArrayList<String>();
		}
		return this.labels;
	}

	public void setLabels(List<String> value) {
		this.labels = value;
	}

	public List<Integer> getImportanceID() {
		// Same lazy pattern as getVariables: a null field becomes a new empty ArrayList on first
		// call.
		if (importanceID == null) {
			importanceID = new ArrayList<Integer>();
		}
		return this.importanceID;
	}

	public void setImportanceID(List<Integer> value) {
		this.importanceID = value;
	}

	public List<DoubleArrayList> getImportance() {
		// Same lazy default. The DoubleArrayList elements are stored by reference and never
		// inspected here.
		if (importance == null) {
			importance = new ArrayList<DoubleArrayList>();
		}
		return this.importance;
	}

	public void setImportance(List<DoubleArrayList> value) {
		this.importance = value;
	}
}
