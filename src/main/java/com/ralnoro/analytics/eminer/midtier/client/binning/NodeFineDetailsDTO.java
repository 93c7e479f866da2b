/*
 * Wraps a list of NodeFineDetailDTO rows so the whole list travels as one element or one
 * serialized object.
 */
package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodeFineDetailsDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeFineDetailsDTO")
public class NodeFineDetailsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NodeFineDetailDTO> nodeFineDetails;

	/**
	 * Creates an empty list when the field is null and returns the live list, so rows added
	 * through it stay in the bean. JAXB unmarshalling fills the field directly.
	 */
	public List<NodeFineDetailDTO> getNodeFineDetails() {
		if (nodeFineDetails == null) {
			nodeFineDetails = new ArrayList<NodeFineDetailDTO>();
		}
		return this.nodeFineDetails;
	}

	public void setNodeFineDetails(List<NodeFineDetailDTO> value) {
		this.nodeFineDetails = value;
	}
}
