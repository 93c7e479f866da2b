package com.ralnoro.analytics.eminer.midtier.metadata.jaxb;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * TransformationTargets of a mining result table description, as read from the XML of a result package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "TransformationTargets")
@XmlType(name = "TransformationTargets")
public class TransformationTargets implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the document has no relationalTable element.
	 */
	protected RelationalTable relationalTable;

	public RelationalTable getRelationalTable() {
		return relationalTable;
	}

	public void setRelationalTable(RelationalTable value) {
		this.relationalTable = value;
	}
}
