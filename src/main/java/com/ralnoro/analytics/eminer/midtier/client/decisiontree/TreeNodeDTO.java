/*
 * Models one node of the tree, linked downward through children that are TreeNodeDTO objects
 * themselves, so a whole tree marshals as nested elements from its root. Each node carries its
 * target variable, a list of NodeStatisticsDTO and four RuleDTO lists kept apart by kind. Counts
 * and ids are stored as given; nothing here derives them from the lists.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean TreeNodeDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreeNodeDTO")
public class TreeNodeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * nodeID and branch are Integer and may be null, and JAXB omits them when they are. A caller
	 * that unboxes a null one gets a NullPointerException.
	 */
	protected Integer nodeID;
	/**
	 * childCount is set on its own and does not change when children changes: a node given three
	 * children keeps whatever count was last set.
	 */
	protected int childCount;
	protected Integer branch;
	protected int leafNodeID;
	/**
	 * A primitive int, so an unset value reads 0. There is no reference back to the parent object.
	 */
	protected int parentNodeID;
	/**
	 * A recursive field that marshalling walks depth first, so the nodes must form a tree without
	 * cycles for writing to finish.
	 */
	protected List<TreeNodeDTO> children;
	protected VariableDTO targetVariable;
	protected List<NodeStatisticsDTO> nodeStatistics;
	protected List<RuleDTO> surrogateRules;
	protected List<RuleDTO> competingRules;
	protected List<RuleDTO> primaryRules;
	protected List<RuleDTO> candidateRules;

	public Integer getNodeID() {
		return nodeID;
	}

	public void setNodeID(Integer value) {
		this.nodeID = value;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int value) {
		this.childCount = value;
	}

	public Integer getBranch() {
		return branch;
	}

	public void setBranch(Integer value) {
		this.branch = value;
	}

	public int getLeafNodeID() {
		return leafNodeID;
	}

	public void setLeafNodeID(int value) {
		this.leafNodeID = value;
	}

	public int getParentNodeID() {
		return parentNodeID;
	}

	public void setParentNodeID(int value) {
		this.parentNodeID = value;
	}

	/**
	 * Creates the list on the first call when the field is null, like every list getter in this
	 * class, and returns the live list.
	 */
	public List<TreeNodeDTO> getChildren() {
		if (children == null) {
			children = new ArrayList<TreeNodeDTO>();
		}
		return this.children;
	}

	public void setChildren(List<TreeNodeDTO> value) {
		this.children = value;
	}

	public VariableDTO getTargetVariable() {
		return targetVariable;
	}

	public void setTargetVariable(VariableDTO value) {
		this.targetVariable = value;
	}

	public List<NodeStatisticsDTO> getNodeStatistics() {
		if (nodeStatistics == null) {
			nodeStatistics = new ArrayList<NodeStatisticsDTO>();
		}
		return this.nodeStatistics;
	}

	public void setNodeStatistics(List<NodeStatisticsDTO> value) {
		this.nodeStatistics = value;
	}

	public List<RuleDTO> getSurrogateRules() {
		if (surrogateRules == null) {
			surrogateRules = new ArrayList<RuleDTO>();
		}
		return this.surrogateRules;
	}

	public void setSurrogateRules(List<RuleDTO> value) {
		this.surrogateRules = value;
	}

	public List<RuleDTO> getCompetingRules() {
		if (competingRules == null) {
			competingRules = new ArrayList<RuleDTO>();
		}
		return this.competingRules;
	}

	public void setCompetingRules(List<RuleDTO> value) {
		this.competingRules = value;
	}

	public List<RuleDTO> getPrimaryRules() {
		if (primaryRules == null) {
			primaryRules = new ArrayList<RuleDTO>();
		}
		return this.primaryRules;
	}

	public void setPrimaryRules(List<RuleDTO> value) {
		this.primaryRules = value;
	}

	public List<RuleDTO> getCandidateRules() {
		if (candidateRules == null) {
			candidateRules = new ArrayList<RuleDTO>();
		}
		return this.candidateRules;
	}

	public void setCandidateRules(List<RuleDTO> value) {
		this.candidateRules = value;
	}
}
