/*
 * Pairs a target name with a list of string event values.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EventDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventDTO")
public class EventDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<String> eventValues;
	protected String target;

	/**
	 * Never null: an empty list is created and stored on the first call, and values added to it
	 * belong to this bean. Duplicates are not filtered, and the order of values is kept when
	 * marshalled.
	 */
	public List<String> getEventValues() {
		if (eventValues == null) {
			eventValues = new ArrayList<String>();
		}
		return this.eventValues;
	}

	public void setEventValues(List<String> value) {
		this.eventValues = value;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}
}
