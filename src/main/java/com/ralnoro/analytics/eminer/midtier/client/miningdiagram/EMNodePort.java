/*
 * Describes one port of a diagram node: its name and role, and the data and metadata tables behind
 * it, each with a flag for whether it exists. It also names the source port and source node it
 * refers to. NodePorts keeps these in a list.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMNodePort: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMNodePort")
public class EMNodePort implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String role;
	protected String dataTable;
	/**
	 * The primitive flags default to false and are set independently of the table names. Nothing
	 * here keeps a table name and its exists flag in step, so a name can be present while its flag
	 * reads false.
	 */
	protected boolean dataTableExists;
	protected String metadataTable;
	protected boolean metadataTableExists;
	/**
	 * sourcePort and sourceNode are plain names. This class neither resolves nor checks the link
	 * they describe.
	 */
	protected String sourcePort;
	protected String sourceNode;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}

	public String getDataTable() {
		return dataTable;
	}

	public void setDataTable(String value) {
		this.dataTable = value;
	}

	public boolean isDataTableExists() {
		return dataTableExists;
	}

	public void setDataTableExists(boolean value) {
		this.dataTableExists = value;
	}

	public String getMetadataTable() {
		return metadataTable;
	}

	public void setMetadataTable(String value) {
		this.metadataTable = value;
	}

	public boolean isMetadataTableExists() {
		return metadataTableExists;
	}

	public void setMetadataTableExists(boolean value) {
		this.metadataTableExists = value;
	}

	public String getSourcePort() {
		return sourcePort;
	}

	public void setSourcePort(String value) {
		this.sourcePort = value;
	}

	public String getSourceNode() {
		return sourceNode;
	}

	public void setSourceNode(String value) {
		this.sourceNode = value;
	}
}
