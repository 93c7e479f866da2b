/*
 * Carries what the mid-tier needs to locate one decision-tree node: the node id, its diagram, the
 * project path and name, a separator, workspace, encoding and server set-up strings, and open and
 * close macro names. Every field is a string bound to XML by field, unchecked and null until set.
 * Any joining of project path, separator and names happens in whatever code reads this bean.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DecisionTreePath: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionTreePath")
public class DecisionTreePath implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The two macro names are held as a pair, but nothing here checks that one is set when the
	 * other is.
	 */
	protected String openMacroName;
	protected String closeMacroName;
	protected String nodeId;
	protected String diagramName;
	protected String projectPath;
	protected String projectName;
	/**
	 * Stored as given; this bean never joins it with projectPath or projectName.
	 */
	protected String separator;
	protected String workspaceName;
	protected String mpConnect;
	protected String sasEncoding;
	protected String serverInitCode;

	public String getOpenMacroName() {
		return openMacroName;
	}

	public void setOpenMacroName(String value) {
		this.openMacroName = value;
	}

	public String getCloseMacroName() {
		return closeMacroName;
	}

	public void setCloseMacroName(String value) {
		this.closeMacroName = value;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String value) {
		this.nodeId = value;
	}

	public String getDiagramName() {
		return diagramName;
	}

	public void setDiagramName(String value) {
		this.diagramName = value;
	}

	public String getProjectPath() {
		return projectPath;
	}

	public void setProjectPath(String value) {
		this.projectPath = value;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String value) {
		this.projectName = value;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String value) {
		this.separator = value;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String value) {
		this.workspaceName = value;
	}

	/**
	 * The accessors use MPConnect and SASEncoding while the fields are mpConnect and sasEncoding;
	 * JAXB with field access takes the XML names from the fields.
	 */
	public String getMPConnect() {
		return mpConnect;
	}

	public void setMPConnect(String value) {
		this.mpConnect = value;
	}

	public String getSASEncoding() {
		return sasEncoding;
	}

	public void setSASEncoding(String value) {
		this.sasEncoding = value;
	}

	public String getServerInitCode() {
		return serverInitCode;
	}

	public void setServerInitCode(String value) {
		this.serverInitCode = value;
	}
}
