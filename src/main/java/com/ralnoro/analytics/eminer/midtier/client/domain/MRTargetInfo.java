/*
 * One entry in an MRTargets or MRSegments list: six string properties linked to a node through
 * nodeId. Every value, including level, type, format and order, is kept as raw text without
 * parsing, so any numeric or enumerated meaning is left to the reader. Unset properties stay null.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MRTargetInfo: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MRTargetInfo")
public class MRTargetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String nodeId;
	protected String variable;
	protected String level;
	protected String type;
	protected String format;
	/**
	 * Kept only as a String here, unlike MiningAnalyticColumn, which also offers an int overload
	 * for its order.
	 */
	protected String order;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String value) {
		this.nodeId = value;
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String value) {
		this.variable = value;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String value) {
		this.level = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String value) {
		this.format = value;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String value) {
		this.order = value;
	}
}
