package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * TrainingTable of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "TrainingTable")
@XmlType(name = "TrainingTable")
public class TrainingTable implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the document has no physicalTable element.
	 */
	protected PhysicalTable physicalTable;

	public PhysicalTable getPhysicalTable() {
		return physicalTable;
	}

	public void setPhysicalTable(PhysicalTable value) {
		this.physicalTable = value;
	}
}
