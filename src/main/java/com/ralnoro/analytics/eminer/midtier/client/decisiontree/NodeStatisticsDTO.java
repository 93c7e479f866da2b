/*
 * Carries one record of per-node figures between client and mid-tier, bound to XML by JAXB through
 * its fields and to Java serialization through Serializable. The scalars n, nPriors, average,
 * predictedTargetIndex and rase each have a v-prefixed twin, and so does every Double list;
 * priors, loss and profit have none. Each member of a pair is set and read on its own, and nothing
 * here keeps the pairs consistent. nodeID and target tie the record to a node id and a target
 * name.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean NodeStatisticsDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeStatisticsDTO")
public class NodeStatisticsDTO implements Serializable {

	/**
	 * Fixed at 1L, so streams written before a compatible change such as an added field still
	 * deserialize. Changing a field's type breaks reading older streams.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * With FIELD access JAXB writes each field under its own name, so n and vn appear as elements
	 * with exactly those names. Renaming a field changes the XML the other side must read.
	 */
	protected int n;
	protected int vn;
	/**
	 * A primitive double: an unset value reads back as 0.0 and is still written, so a missing
	 * figure cannot be told from a real zero.
	 */
	protected double priors;
	/**
	 * Each list field starts null and stays null until a getter or setter runs or JAXB fills the
	 * field on unmarshal. A null list produces no elements when written.
	 */
	protected List<Double> probabilityList;
	protected List<Double> proportionList;
	protected double loss;
	protected List<Double> lossPerDecList;
	/**
	 * The element is named after this field, nPriors, and not after the getter getNPriors, because
	 * binding is by field.
	 */
	protected double nPriors;
	protected double average;
	/**
	 * An int index. Nothing here checks it against the length of probabilityList or any other
	 * list.
	 */
	protected int predictedTargetIndex;
	protected int vpredictedTargetIndex;
	protected double profit;
	protected List<Double> profitPerDecList;
	protected double rase;
	protected List<Double> vlossPerDecList;
	protected double vnPriors;
	protected double vaverage;
	protected List<Double> vprobabilityList;
	protected List<Double> vprofitPerDecList;
	protected double vrase;
	protected List<Double> vproportionList;
	/**
	 * An int, so it reads 0 on a new bean. Unlike the Integer nodeID of TreeNodeDTO, it can never
	 * be null.
	 */
	protected int nodeID;
	protected String target;

	public int getN() {
		return n;
	}

	public void setN(int value) {
		this.n = value;
	}

	public int getVn() {
		return vn;
	}

	public void setVn(int value) {
		this.vn = value;
	}

	public double getPriors() {
		return priors;
	}

	public void setPriors(double value) {
		this.priors = value;
	}

	/**
	 * Creates and stores an empty ArrayList the first time it finds the field null, then returns
	 * the live list, so callers fill it with add rather than through a setter. Every list getter
	 * in this class works the same way.
	 */
	public List<Double> getProbabilityList() {
		if (probabilityList == null) {
			probabilityList = new ArrayList<Double>();
		}
		return this.probabilityList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this bean.
	 * Passing null resets the field, and the next getter call makes a fresh empty list.
	 */
	public void setProbabilityList(List<Double> value) {
		this.probabilityList = value;
	}

	public List<Double> getProportionList() {
		if (proportionList == null) {
			proportionList = new ArrayList<Double>();
		}
		return this.proportionList;
	}

	public void setProportionList(List<Double> value) {
		this.proportionList = value;
	}

	public double getLoss() {
		return loss;
	}

	public void setLoss(double value) {
		this.loss = value;
	}

	public List<Double> getLossPerDecList() {
		if (lossPerDecList == null) {
			lossPerDecList = new ArrayList<Double>();
		}
		return this.lossPerDecList;
	}

	public void setLossPerDecList(List<Double> value) {
		this.lossPerDecList = value;
	}

	public double getNPriors() {
		return nPriors;
	}

	public void setNPriors(double value) {
		this.nPriors = value;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double value) {
		this.average = value;
	}

	public int getPredictedTargetIndex() {
		return predictedTargetIndex;
	}

	public void setPredictedTargetIndex(int value) {
		this.predictedTargetIndex = value;
	}

	public int getVpredictedTargetIndex() {
		return vpredictedTargetIndex;
	}

	public void setVpredictedTargetIndex(int value) {
		this.vpredictedTargetIndex = value;
	}

	public double getProfit() {
		return profit;
	}

	public void setProfit(double value) {
		this.profit = value;
	}

	public List<Double> getProfitPerDecList() {
		if (profitPerDecList == null) {
			profitPerDecList = new ArrayList<Double>();
		}
		return this.profitPerDecList;
	}

	public void setProfitPerDecList(List<Double> value) {
		this.profitPerDecList = value;
	}

	public double getRase() {
		return rase;
	}

	public void setRase(double value) {
		this.rase = value;
	}

	public List<Double> getVlossPerDecList() {
		if (vlossPerDecList == null) {
			vlossPerDecList = new ArrayList<Double>();
		}
		return this.vlossPerDecList;
	}

	public void setVlossPerDecList(List<Double> value) {
		this.vlossPerDecList = value;
	}

	public double getVnPriors() {
		return vnPriors;
	}

	public void setVnPriors(double value) {
		this.vnPriors = value;
	}

	public double getVaverage() {
		return vaverage;
	}

	public void setVaverage(double value) {
		this.vaverage = value;
	}

	public List<Double> getVprobabilityList() {
		if (vprobabilityList == null) {
			vprobabilityList = new ArrayList<Double>();
		}
		return this.vprobabilityList;
	}

	public void setVprobabilityList(List<Double> value) {
		this.vprobabilityList = value;
	}

	public List<Double> getVprofitPerDecList() {
		if (vprofitPerDecList == null) {
			vprofitPerDecList = new ArrayList<Double>();
		}
		return this.vprofitPerDecList;
	}

	public void setVprofitPerDecList(List<Double> value) {
		this.vprofitPerDecList = value;
	}

	public double getVrase() {
		return vrase;
	}

	public void setVrase(double value) {
		this.vrase = value;
	}

	public List<Double> getVproportionList() {
		if (vproportionList == null) {
			vproportionList = new ArrayList<Double>();
		}
		return this.vproportionList;
	}

	public void setVproportionList(List<Double> value) {
		this.vproportionList = value;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int value) {
		this.nodeID = value;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}
}
