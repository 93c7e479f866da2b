/*
 * Carries five strings, a node id, subset, type, port and datasource id, which JAXB binds field by
 * field; ObjectFactory wraps it as "openVariableEditorInfo".
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean OpenVariableEditorInfo: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenVariableEditorInfo")
public class OpenVariableEditorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String nodeId;
	protected String subset;
	protected String type;
	/**
	 * A String, not a number, so its content is passed through without parsing or validation.
	 */
	protected String port;
	protected String datasourceId;

	/**
	 * Plain accessors only: no field is checked, defaulted or required, so each stays null until
	 * its setter runs.
	 */
	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String value) {
		this.nodeId = value;
	}

	public String getSubset() {
		return subset;
	}

	public void setSubset(String value) {
		this.subset = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String value) {
		this.port = value;
	}

	public String getDatasourceId() {
		return datasourceId;
	}

	public void setDatasourceId(String value) {
		this.datasourceId = value;
	}
}
