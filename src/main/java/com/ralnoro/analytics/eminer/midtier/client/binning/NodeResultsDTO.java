/*
 * Wraps a list of NodeResultDTO rows so the list travels as one element or one serialized object.
 */
package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodeResultsDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeResultsDTO")
public class NodeResultsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<NodeResultDTO> nodeResults;

	/**
	 * Creates an empty list when the field is null and returns that live list, so callers add rows
	 * through it.
	 */
	public List<NodeResultDTO> getNodeResults() {
		if (nodeResults == null) {
			nodeResults = new ArrayList<NodeResultDTO>();
		}
		return this.nodeResults;
	}

	public void setNodeResults(List<NodeResultDTO> value) {
		this.nodeResults = value;
	}
}
