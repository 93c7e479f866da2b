/*
 * Reports in one serializable, XML-bound object whether a diagram is open, together with its lock
 * status and its Layout.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DiagramOpenStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramOpenStatus")
public class DiagramOpenStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	protected DiagramLockStatus lockStatus;
	/**
	 * This is a primitive, so it reads false until setOpen is called, and JAXB always writes it
	 * rather than leaving it out.
	 */
	protected boolean open;
	/**
	 * Stays null until set, because no getter here creates a default Layout.
	 */
	protected Layout layout;

	public DiagramLockStatus getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(DiagramLockStatus value) {
		this.lockStatus = value;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean value) {
		this.open = value;
	}

	public Layout getLayout() {
		return layout;
	}

	public void setLayout(Layout value) {
		this.layout = value;
	}
}
