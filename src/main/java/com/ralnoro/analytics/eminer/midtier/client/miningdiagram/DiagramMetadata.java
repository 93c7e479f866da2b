/*
 * Gathers a diagram's details into one bean for the XML type DiagramMetadata: identity strings, a
 * numeric status, a nativeOS flag, timestamps as text, a log held as a LinesResponseType, and
 * several strings named after files or a path. JAXB binds every field directly, and the plain
 * getters and setters perform no checks.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DiagramMetadata: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramMetadata")
public class DiagramMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int cannot be null, so an unset status reads as 0 and is always present in the
	 * marshalled XML.
	 */
	protected int status;
	protected String userid;
	protected String id;
	protected String name;
	protected String stopFile;
	protected String dataRepresentation;
	protected String encoding;
	/**
	 * Defaults to false when never set, which cannot be told apart from an explicit false.
	 */
	protected boolean nativeOS;
	/**
	 * Times are kept as raw strings; no parsing or format check happens here, so any text passes
	 * through.
	 */
	protected String createTime;
	/**
	 * Comes from the workspace client types package; when this field is set, that type must be
	 * JAXB-bound and Serializable for this bean to marshal and serialize.
	 */
	protected LinesResponseType sasLog;
	protected String version;
	protected String notes;
	protected String modifyTime;
	/**
	 * runStatus and runPending are strings rather than enums or flags, so callers compare their
	 * text themselves.
	 */
	protected String runStatus;
	protected String runPending;
	protected String runFile;
	protected String openFile;
	protected String aliveFile;
	protected String sasAPIFile;
	protected String path;

	public int getStatus() {
		return status;
	}

	public void setStatus(int value) {
		this.status = value;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String value) {
		this.userid = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getStopFile() {
		return stopFile;
	}

	public void setStopFile(String value) {
		this.stopFile = value;
	}

	public String getDataRepresentation() {
		return dataRepresentation;
	}

	public void setDataRepresentation(String value) {
		this.dataRepresentation = value;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String value) {
		this.encoding = value;
	}

	/**
	 * Uses the is prefix because nativeOS is a primitive boolean.
	 */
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

	public LinesResponseType getSasLog() {
		return sasLog;
	}

	public void setSasLog(LinesResponseType value) {
		this.sasLog = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String value) {
		this.notes = value;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String value) {
		this.modifyTime = value;
	}

	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String value) {
		this.runStatus = value;
	}

	public String getRunPending() {
		return runPending;
	}

	public void setRunPending(String value) {
		this.runPending = value;
	}

	public String getRunFile() {
		return runFile;
	}

	public void setRunFile(String value) {
		this.runFile = value;
	}

	public String getOpenFile() {
		return openFile;
	}

	public void setOpenFile(String value) {
		this.openFile = value;
	}

	public String getAliveFile() {
		return aliveFile;
	}

	public void setAliveFile(String value) {
		this.aliveFile = value;
	}

	public String getSasAPIFile() {
		return sasAPIFile;
	}

	public void setSasAPIFile(String value) {
		this.sasAPIFile = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}
}
