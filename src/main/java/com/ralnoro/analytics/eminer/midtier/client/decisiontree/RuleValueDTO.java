/*
 * Holds one entry of a RuleDTO's values list: a double interval, a String value and the ints type,
 * branch and order, all bound to XML by field name.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean RuleValueDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleValueDTO")
public class RuleValueDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * interval and the int fields are always written and read 0 when never set. value is omitted
	 * while it is null.
	 */
	protected double interval;
	protected int type;
	protected int branch;
	protected String value;
	protected int order;

	public double getInterval() {
		return interval;
	}

	public void setInterval(double value) {
		this.interval = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int value) {
		this.type = value;
	}

	public int getBranch() {
		return branch;
	}

	public void setBranch(int value) {
		this.branch = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int value) {
		this.order = value;
	}
}
