/*
 * Reports the progress of a diagram run: current and previous status strings, a liveness value,
 * the failing node and its error, and a RunStatusNodes that groups node ids by state. Fields bind
 * to XML directly, so the accessors add no checks, and every field is null until set, the nested
 * group included.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean RunStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunStatus")
public class RunStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null unless set, because this getter creates nothing; callers reading node groups must check
	 * it before calling its getters.
	 */
	protected RunStatusNodes runStatusNodes;
	protected String lastRunStatus;
	protected String runStatus;
	protected String lastAlive;
	protected String failedNode;
	protected String failedError;

	public RunStatusNodes getRunStatusNodes() {
		return runStatusNodes;
	}

	public void setRunStatusNodes(RunStatusNodes value) {
		this.runStatusNodes = value;
	}

	public String getLastRunStatus() {
		return lastRunStatus;
	}

	public void setLastRunStatus(String value) {
		this.lastRunStatus = value;
	}

	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String value) {
		this.runStatus = value;
	}

	public String getLastAlive() {
		return lastAlive;
	}

	public void setLastAlive(String value) {
		this.lastAlive = value;
	}

	public String getFailedNode() {
		return failedNode;
	}

	public void setFailedNode(String value) {
		this.failedNode = value;
	}

	public String getFailedError() {
		return failedError;
	}

	public void setFailedError(String value) {
		this.failedError = value;
	}
}
