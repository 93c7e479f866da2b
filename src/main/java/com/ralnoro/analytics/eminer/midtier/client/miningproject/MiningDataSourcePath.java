/*
 * Describes one mining data source in a project: its name, role, data and advise mode; log,
 * performance and server-logging flags; a sample of name-value pairs; Options and an id; and
 * project, workspace, encoding, code and server set-up strings. All fields bind to XML directly.
 * Strings and Options are null until set, and the three booleans default to false. Only the sample
 * list is created on demand, so callers fill it through getDataSample.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningDataSourcePath: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDataSourcePath")
public class MiningDataSourcePath implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String role;
	protected String data;
	protected String adviseMode;
	/**
	 * needLog, needPerformance and serverSASLogging default to false, so a flag that was never set
	 * reads the same as an explicit false.
	 */
	protected boolean needLog;
	protected boolean needPerformance;
	protected List<NameValuePair> dataSample;
	protected Options options;
	protected String id;
	protected String sasEncoding;
	/**
	 * Held as a plain string and passed on as is; this bean neither checks nor runs it.
	 */
	protected String codeSAS;
	protected String workspaceName;
	/**
	 * Stored as given; joining projectPath, separator and projectName is left to whatever reads
	 * this bean.
	 */
	protected String separator;
	protected boolean serverSASLogging;
	protected String projectPath;
	protected String projectName;
	protected String serverInitCode;
	protected String mpConnect;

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

	public String getData() {
		return data;
	}

	public void setData(String value) {
		this.data = value;
	}

	public String getAdviseMode() {
		return adviseMode;
	}

	public void setAdviseMode(String value) {
		this.adviseMode = value;
	}

	public boolean isNeedLog() {
		return needLog;
	}

	public void setNeedLog(boolean value) {
		this.needLog = value;
	}

	public boolean isNeedPerformance() {
		return needPerformance;
	}

	public void setNeedPerformance(boolean value) {
		this.needPerformance = value;
	}

	/**
	 * Never returns null: a missing sample, including one cleared with setDataSample(null), is
	 * replaced by a new empty ArrayList. The returned list is the live field, so callers add pairs
	 * to it directly.
	 */
	public List<NameValuePair> getDataSample() {
		if (dataSample == null) {
			dataSample = new ArrayList<NameValuePair>();
		}
		return this.dataSample;
	}

	public void setDataSample(List<NameValuePair> value) {
		this.dataSample = value;
	}

	/**
	 * No lazy creation here, unlike the sample list above: options stay null until set.
	 */
	public Options getOptions() {
		return options;
	}

	public void setOptions(Options value) {
		this.options = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	/**
	 * The accessors use SASEncoding and MPConnect while the fields are sasEncoding and mpConnect;
	 * with field access the XML element names follow the fields.
	 */
	public String getSASEncoding() {
		return sasEncoding;
	}

	public void setSASEncoding(String value) {
		this.sasEncoding = value;
	}

	public String getCodeSAS() {
		return codeSAS;
	}

	public void setCodeSAS(String value) {
		this.codeSAS = value;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String value) {
		this.workspaceName = value;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String value) {
		this.separator = value;
	}

	public boolean isServerSASLogging() {
		return serverSASLogging;
	}

	public void setServerSASLogging(boolean value) {
		this.serverSASLogging = value;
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
}
