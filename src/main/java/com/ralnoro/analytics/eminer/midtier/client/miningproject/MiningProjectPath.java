/*
 * Describes one mining project to the mid-tier: its id and name, a metadata path and a server
 * path, the separator and encoding, workspace name and id, session and server-context names,
 * server set-up strings, a server-logging flag, a log line size and an OS type. Fields bind to XML
 * directly and carry no checks. Strings are null until set, the flag defaults to false and the
 * size to 0.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningProjectPath: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningProjectPath")
public class MiningProjectPath implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * metadataPath and serverPath are two locations set independently; nothing here derives one
	 * from the other or checks either against separator.
	 */
	protected String metadataPath;
	protected String sasEncoding;
	protected String separator;
	protected String serverPath;
	protected String name;
	protected String workspaceName;
	protected String serverInitCode;
	protected String mpConnect;
	protected String id;
	/**
	 * workspaceName and workspaceId are both kept and set separately, and nothing keeps them
	 * consistent.
	 */
	protected String workspaceId;
	protected String sessionId;
	protected boolean serverSASLogging;
	protected String serverContextName;
	/**
	 * Defaults to 0 when unset and is not range-checked here.
	 */
	protected int logLineSize;
	/**
	 * A free-form string that nothing here limits to known values, so callers comparing it must
	 * handle null and unexpected text.
	 */
	protected String osType;

	public String getMetadataPath() {
		return metadataPath;
	}

	public void setMetadataPath(String value) {
		this.metadataPath = value;
	}

	public String getSASEncoding() {
		return sasEncoding;
	}

	public void setSASEncoding(String value) {
		this.sasEncoding = value;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String value) {
		this.separator = value;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String value) {
		this.serverPath = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String value) {
		this.workspaceName = value;
	}

	public String getServerInitCode() {
		return serverInitCode;
	}

	public void setServerInitCode(String value) {
		this.serverInitCode = value;
	}

	public String getMPConnect() {
		return mpConnect;
	}

	public void setMPConnect(String value) {
		this.mpConnect = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getWorkspaceId() {
		return workspaceId;
	}

	public void setWorkspaceId(String value) {
		this.workspaceId = value;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

	public boolean isServerSASLogging() {
		return serverSASLogging;
	}

	public void setServerSASLogging(boolean value) {
		this.serverSASLogging = value;
	}

	public String getServerContextName() {
		return serverContextName;
	}

	public void setServerContextName(String value) {
		this.serverContextName = value;
	}

	public int getLogLineSize() {
		return logLineSize;
	}

	public void setLogLineSize(int value) {
		this.logLineSize = value;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String value) {
		this.osType = value;
	}
}
