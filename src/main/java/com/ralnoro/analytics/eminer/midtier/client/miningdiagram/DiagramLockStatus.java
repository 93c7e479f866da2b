/*
 * Holds two flags, locked and running, together with user id, run key and session id strings, as
 * the XML type DiagramLockStatus.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DiagramLockStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramLockStatus")
public class DiagramLockStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The boolean flags default to false, so a bean built without setters reads as unlocked and
	 * not running; no rule ties the flags to the strings.
	 */
	protected boolean locked;
	protected String userId;
	protected boolean running;
	protected String runKey;
	protected String sessionId;

	/**
	 * Boolean getters use the is prefix, the JavaBeans convention for primitive boolean
	 * properties.
	 */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean value) {
		this.locked = value;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean value) {
		this.running = value;
	}

	public String getRunKey() {
		return runKey;
	}

	public void setRunKey(String value) {
		this.runKey = value;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}
}
