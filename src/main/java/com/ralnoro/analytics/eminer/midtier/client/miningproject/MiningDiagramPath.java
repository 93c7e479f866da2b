/*
 * Describes one mining diagram to the mid-tier: its id, name and user, the project path and name,
 * encodings and data representation, a log line size, flags for scaledown, native OS and server
 * logging, a creation time, a stop file, an emWip URL, metadata host, port and repository, and
 * workspace, session and server-context settings. Every field binds to XML directly with no
 * checks. Strings are null until set, the booleans default to false and the int defaults to 0.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningDiagramPath: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDiagramPath")
public class MiningDiagramPath implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * sasEncoding and encoding are separate fields, and nothing here derives one from the other.
	 */
	protected String sasEncoding;
	protected String projectPath;
	protected String id;
	protected String separator;
	protected String projectName;
	protected boolean scaledown;
	protected String name;
	protected String userId;
	/**
	 * An int that defaults to 0 when unset; no range is checked here, so a reader must deal with 0
	 * or negative values itself.
	 */
	protected int logLineSize;
	protected String encoding;
	protected String dataRepresentation;
	protected boolean nativeOS;
	/**
	 * Held as text, not a date type, so no format is enforced and any parsing is left to the
	 * reader.
	 */
	protected String createTime;
	protected String emWipUrl;
	protected String stopFile;
	protected String metadataHost;
	/**
	 * The port is a string, not a number, and it is neither parsed nor range-checked here.
	 */
	protected String metadataPort;
	protected String metadataRepository;
	/**
	 * The repository name and the repository id are set independently, and nothing here keeps them
	 * consistent.
	 */
	protected String metadataRepositoryId;
	protected boolean serverSASLogging;
	protected String workspaceName;
	protected String serverInitCode;
	/**
	 * MiningProjectPath has fields of the same names, but no method here copies them from one bean
	 * to the other.
	 */
	protected String sessionId;
	protected String serverContextName;
	protected String mpConnect;

	public String getSASEncoding() {
		return sasEncoding;
	}

	public void setSASEncoding(String value) {
		this.sasEncoding = value;
	}

	public String getProjectPath() {
		return projectPath;
	}

	public void setProjectPath(String value) {
		this.projectPath = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String value) {
		this.separator = value;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String value) {
		this.projectName = value;
	}

	public boolean isScaledown() {
		return scaledown;
	}

	public void setScaledown(boolean value) {
		this.scaledown = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	public int getLogLineSize() {
		return logLineSize;
	}

	public void setLogLineSize(int value) {
		this.logLineSize = value;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String value) {
		this.encoding = value;
	}

	public String getDataRepresentation() {
		return dataRepresentation;
	}

	public void setDataRepresentation(String value) {
		this.dataRepresentation = value;
	}

	public boolean isNativeOS() {
		return nativeOS;
	}

	public void setNativeOS(boolean value) {
		this.nativeOS = value;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String value) {
		this.createTime = value;
	}

	/**
	 * The accessors use EMWipUrl, MPConnect and SASEncoding while the fields are emWipUrl,
	 * mpConnect and sasEncoding; with field access the XML element names follow the fields.
	 */
	public String getEMWipUrl() {
		return emWipUrl;
	}

	public void setEMWipUrl(String value) {
		this.emWipUrl = value;
	}

	public String getStopFile() {
		return stopFile;
	}

	public void setStopFile(String value) {
		this.stopFile = value;
	}

	public String getMetadataHost() {
		return metadataHost;
	}

	public void setMetadataHost(String value) {
		this.metadataHost = value;
	}

	public String getMetadataPort() {
		return metadataPort;
	}

	public void setMetadataPort(String value) {
		this.metadataPort = value;
	}

	public String getMetadataRepository() {
		return metadataRepository;
	}

	public void setMetadataRepository(String value) {
		this.metadataRepository = value;
	}

	public String getMetadataRepositoryId() {
		return metadataRepositoryId;
	}

	public void setMetadataRepositoryId(String value) {
		this.metadataRepositoryId = value;
	}

	public boolean isServerSASLogging() {
		return serverSASLogging;
	}

	public void setServerSASLogging(boolean value) {
		this.serverSASLogging = value;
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

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

	public String getServerContextName() {
		return serverContextName;
	}

	public void setServerContextName(String value) {
		this.serverContextName = value;
	}

	public String getMPConnect() {
		return mpConnect;
	}

	public void setMPConnect(String value) {
		this.mpConnect = value;
	}
}
