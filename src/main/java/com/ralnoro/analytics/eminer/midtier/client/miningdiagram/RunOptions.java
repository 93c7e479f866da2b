/*
 * Carries the grid run settings for a mining diagram between client and mid-tier as an XML-bound,
 * Java-serializable bean. JAXB reads and writes the five fields directly because access is by
 * field, so the getters and setters serve Java callers only and hold no checks. Any value left
 * unset stays null.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean RunOptions: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunOptions")
public class RunOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String gridOption;
	protected String gridOptionsSet;
	/**
	 * Held as text, not a number: nothing here parses or range-checks it, so a reader must convert
	 * it and handle null or non-numeric text itself.
	 */
	protected String numTasks;
	protected String javaPackageName;
	protected String gridUserid;

	public String getGridOption() {
		return gridOption;
	}

	public void setGridOption(String value) {
		this.gridOption = value;
	}

	public String getGridOptionsSet() {
		return gridOptionsSet;
	}

	public void setGridOptionsSet(String value) {
		this.gridOptionsSet = value;
	}

	public String getNumTasks() {
		return numTasks;
	}

	public void setNumTasks(String value) {
		this.numTasks = value;
	}

	public String getJavaPackageName() {
		return javaPackageName;
	}

	public void setJavaPackageName(String value) {
		this.javaPackageName = value;
	}

	public String getGridUserid() {
		return gridUserid;
	}

	public void setGridUserid(String value) {
		this.gridUserid = value;
	}
}
