/*
 * Pairs an action type with an action name in one XML-bound, serializable bean. JAXB reads and
 * writes the two fields directly, so the accessors serve only Java callers.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean ActionDescriptorDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionDescriptorDTO")
public class ActionDescriptorDTO implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable after edits to the class; changing it makes
	 * streams written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	protected String actionType;
	protected String actionName;

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String value) {
		this.actionType = value;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String value) {
		this.actionName = value;
	}
}
