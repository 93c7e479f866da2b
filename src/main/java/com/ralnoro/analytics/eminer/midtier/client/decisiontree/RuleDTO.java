/*
 * Describes one rule sent between client and mid-tier, bound to XML field by field. Several
 * properties come as a numeric and String pair (branchD and branchS, worthD and worthS, missingD
 * and missingS, orderD and orderS), and values holds RuleValueDTO entries in list order. nodeID
 * and newNodeID are separate ints. TreeNodeDTO keeps these rules in four lists by kind.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean RuleDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleDTO")
public class RuleDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive fields such as agreement, branches, rank and role read 0 or 0.0 on a new bean and
	 * are always written, so the XML for a rule always contains them.
	 */
	protected double agreement;
	protected double branchD;
	/**
	 * The String half of a pair is null until set and is left out of the XML while null, whereas
	 * its numeric twin is always present. The two halves are never synchronised here.
	 */
	protected String branchS;
	protected int branches;
	protected double decimals;
	protected double infinite;
	protected String worthS;
	protected double worthD;
	/**
	 * A plain int with no allowed set of values checked in this class. It is stored apart from the
	 * TreeNodeDTO list that holds the rule, and neither one updates the other.
	 */
	protected int ruleType;
	/**
	 * Stays null until getValues or setValues runs. The order of entries is kept when marshalled.
	 */
	protected List<RuleValueDTO> values;
	protected String label;
	/**
	 * branchD, worthD and orderD hold doubles, while missingD holds an int.
	 */
	protected int missingD;
	protected String missingS;
	/**
	 * Stored next to nodeID with no link enforced between the two. Both read 0 until set.
	 */
	protected int newNodeID;
	protected double orderD;
	protected String orderS;
	protected String variableName;
	protected int rank;
	protected int role;
	protected int nodeID;

	public double getAgreement() {
		return agreement;
	}

	public void setAgreement(double value) {
		this.agreement = value;
	}

	public double getBranchD() {
		return branchD;
	}

	public void setBranchD(double value) {
		this.branchD = value;
	}

	public String getBranchS() {
		return branchS;
	}

	public void setBranchS(String value) {
		this.branchS = value;
	}

	public int getBranches() {
		return branches;
	}

	public void setBranches(int value) {
		this.branches = value;
	}

	public double getDecimals() {
		return decimals;
	}

	public void setDecimals(double value) {
		this.decimals = value;
	}

	public double getInfinite() {
		return infinite;
	}

	public void setInfinite(double value) {
		this.infinite = value;
	}

	public String getWorthS() {
		return worthS;
	}

	public void setWorthS(String value) {
		this.worthS = value;
	}

	public double getWorthD() {
		return worthD;
	}

	public void setWorthD(double value) {
		this.worthD = value;
	}

	public int getRuleType() {
		return ruleType;
	}

	public void setRuleType(int value) {
		this.ruleType = value;
	}

	/**
	 * Creates an empty ArrayList when the field is null and returns the live list, so callers
	 * append to it directly. setValues stores a given list without copying, and null sends the
	 * next call back to a new empty list.
	 */
	public List<RuleValueDTO> getValues() {
		if (values == null) {
			values = new ArrayList<RuleValueDTO>();
		}
		return this.values;
	}

	public void setValues(List<RuleValueDTO> value) {
		this.values = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public int getMissingD() {
		return missingD;
	}

	public void setMissingD(int value) {
		this.missingD = value;
	}

	public String getMissingS() {
		return missingS;
	}

	public void setMissingS(String value) {
		this.missingS = value;
	}

	public int getNewNodeID() {
		return newNodeID;
	}

	public void setNewNodeID(int value) {
		this.newNodeID = value;
	}

	public double getOrderD() {
		return orderD;
	}

	public void setOrderD(double value) {
		this.orderD = value;
	}

	public String getOrderS() {
		return orderS;
	}

	public void setOrderS(String value) {
		this.orderS = value;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String value) {
		this.variableName = value;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int value) {
		this.rank = value;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int value) {
		this.role = value;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int value) {
		this.nodeID = value;
	}
}
