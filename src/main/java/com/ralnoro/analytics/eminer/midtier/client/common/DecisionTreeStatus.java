/*
 * Pairs a dtreeDataSet String with a LinesResponseType log, the same type getSASLog returns, so
 * one reply carries both.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DecisionTreeStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionTreeStatus")
public class DecisionTreeStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String dtreeDataSet;
	/**
	 * Stays null unless set; this bean neither fetches the log nor copies the object it is given.
	 */
	protected LinesResponseType sasLog;

	public String getDtreeDataSet() {
		return dtreeDataSet;
	}

	public void setDtreeDataSet(String value) {
		this.dtreeDataSet = value;
	}

	public LinesResponseType getSasLog() {
		return sasLog;
	}

	public void setSasLog(LinesResponseType value) {
		this.sasLog = value;
	}
}
