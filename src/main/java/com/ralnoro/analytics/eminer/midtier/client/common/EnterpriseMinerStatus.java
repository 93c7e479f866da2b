/*
 * Bundles a string status, an execution time, a display value, a submit line and two
 * LinesResponseType values for the client and the mid-tier. JAXB binds each field by name, so
 * renaming a field changes the XML. MiningProjectStatus extends this class and inherits these
 * fields.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EnterpriseMinerStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnterpriseMinerStatus")
public class EnterpriseMinerStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String status;
	/**
	 * Kept as plain text; nothing here parses it or checks its format.
	 */
	protected String executeTime;
	protected String displayValue;
	/**
	 * The log and the response share one type, so only the field name tells them apart in the XML.
	 */
	protected LinesResponseType sasLog;
	protected LinesResponseType sasResponse;
	protected String submitLine;

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(String value) {
		this.executeTime = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String value) {
		this.displayValue = value;
	}

	public LinesResponseType getSasLog() {
		return sasLog;
	}

	public void setSasLog(LinesResponseType value) {
		this.sasLog = value;
	}

	public LinesResponseType getSasResponse() {
		return sasResponse;
	}

	public void setSasResponse(LinesResponseType value) {
		this.sasResponse = value;
	}

	public String getSubmitLine() {
		return submitLine;
	}

	/**
	 * Stores the string as given, with no trimming or validation, like every setter in this class.
	 */
	public void setSubmitLine(String value) {
		this.submitLine = value;
	}
}
