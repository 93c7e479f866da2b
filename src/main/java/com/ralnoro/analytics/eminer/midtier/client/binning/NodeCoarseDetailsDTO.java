/*
 * Wraps a list of NodeCoarseDetailDTO rows so the list travels as one element or one serialized
 * object.
 */
package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodeCoarseDetailsDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeCoarseDetailsDTO")
public class NodeCoarseDetailsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NodeCoarseDetailDTO> nodeCoarseDetails;

	/**
	 * Creates an empty list when the field is null and returns the live list, so callers add rows
	 * through it. JAXB fills the field directly, not through this getter.
	 */
	public List<NodeCoarseDetailDTO> getNodeCoarseDetails() {
		if (nodeCoarseDetails == null) {
			nodeCoarseDetails = new ArrayList<NodeCoarseDetailDTO>();
		}
		return this.nodeCoarseDetails;
	}

	public void setNodeCoarseDetails(List<NodeCoarseDetailDTO> value) {
		this.nodeCoarseDetails = value;
	}
}
