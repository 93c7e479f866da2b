/*
 * Pairs a target name with a list of DoubleArrayList entries, as one element of the treeStatistics
 * list in TreePropertiesDTO.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean TreeStatisticsDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreeStatisticsDTO")
public class TreeStatisticsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String target;
	/**
	 * Shares its name with the field in TreePropertiesDTO that holds these objects, so the XML
	 * nests treeStatistics elements inside a treeStatistics element. The inner list is created
	 * lazily by its getter and keeps its order.
	 */
	protected List<DoubleArrayList> treeStatistics;

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}

	public List<DoubleArrayList> getTreeStatistics() {
		if (treeStatistics == null) {
			treeStatistics = new ArrayList<DoubleArrayList>();
		}
		return this.treeStatistics;
	}

	public void setTreeStatistics(List<DoubleArrayList> value) {
		this.treeStatistics = value;
	}
}
