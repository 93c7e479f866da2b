package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * TargetInformation of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetInformation")
public class TargetInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Bound by field as the element target; null when the XML has no such element.
	 */
	protected Target target;

	public Target getTarget() {
		return target;
	}

	public void setTarget(Target value) {
		this.target = value;
	}
}
