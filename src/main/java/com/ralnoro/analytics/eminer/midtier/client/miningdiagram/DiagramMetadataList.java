/*
 * Carries an ordered list of DiagramMetadata entries between client and mid-tier. JAXB binds it
 * field by field, and it is also Java-serializable.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean DiagramMetadataList: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramMetadataList")
public class DiagramMetadataList implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<DiagramMetadata> diagram;

	/**
	 * Never returns null. A list that was never set, or was cleared by setDiagram(null), is
	 * replaced by an empty ArrayList. The stored list itself is returned, so callers add entries
	 * to it directly.
	 */
	public List<DiagramMetadata> getDiagram() {
		if (diagram == null) {
			diagram = new ArrayList<DiagramMetadata>();
		}
		return this.diagram;
	}

	public void setDiagram(List<DiagramMetadata> value) {
		this.diagram = value;
	}
}
