/*
 * Describes a running diagram through an exception slot, a numeric status, per-node
 * RunningNodeInfo entries and a status string, bound to XML by field. The node list is created on
 * first read, so a caller fills it by adding to the list that getNodes returns.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean RunningDiagramInfo: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunningDiagramInfo")
public class RunningDiagramInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected MiningDiagramException exception;
	/**
	 * A plain int, so an unset value reads as 0 and cannot be told apart from a status of 0.
	 */
	protected int diagramStatus;
	protected List<RunningNodeInfo> nodes;
	protected String runningStatus;

	public MiningDiagramException getException() {
		return exception;
	}

	public void setException(MiningDiagramException value) {
		this.exception = value;
	}

	public int getDiagramStatus() {
		return diagramStatus;
	}

	public void setDiagramStatus(int value) {
		this.diagramStatus = value;
	}

	/**
	 * Never returns null: a missing list, including one cleared with setNodes(null), is replaced
	 * by a new empty ArrayList. The returned list is the live field, so additions change this
	 * bean.
	 */
	public List<RunningNodeInfo> getNodes() {
		if (nodes == null) {
			nodes = new ArrayList<RunningNodeInfo>();
		}
		return this.nodes;
	}

	public void setNodes(List<RunningNodeInfo> value) {
		this.nodes = value;
	}

	public String getRunningStatus() {
		return runningStatus;
	}

	public void setRunningStatus(String value) {
		this.runningStatus = value;
	}
}
