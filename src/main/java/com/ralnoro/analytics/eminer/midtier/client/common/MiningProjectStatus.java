/*
 * Extends EnterpriseMinerStatus with a project id, a Properties bean and a plain list of
 * name/value pairs. One object therefore carries the inherited status fields along with the
 * project details.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningProjectStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningProjectStatus")
public class MiningProjectStatus extends EnterpriseMinerStatus {

	/**
	 * Declared apart from the superclass value, because Java serialization checks each class in
	 * the hierarchy against its own value.
	 */
	private static final long serialVersionUID = 1L;

	protected String projectId;
	protected Properties projectProperties;
	protected List<NameValuePair> macroVariables;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String value) {
		this.projectId = value;
	}

	/**
	 * Not created lazily like getMacroVariables: this returns null until setProjectProperties is
	 * called.
	 */
	public Properties getProjectProperties() {
		return projectProperties;
	}

	public void setProjectProperties(Properties value) {
		this.projectProperties = value;
	}

	/**
	 * Holds NameValuePair items directly in a list, not through a MacroVariables bean.
	 */
	public List<NameValuePair> getMacroVariables() {
		if (macroVariables == null) {
			macroVariables = new ArrayList<NameValuePair>();
		}
		return this.macroVariables;
	}

	public void setMacroVariables(List<NameValuePair> value) {
		this.macroVariables = value;
	}
}
