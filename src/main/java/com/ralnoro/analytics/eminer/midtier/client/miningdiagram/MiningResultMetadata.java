/*
 * Describes one stored mining result: its identity (id, uuid, name, workspace), the algorithms and
 * the node behind it, its run time and user, the data it used, and lists of targets and segments.
 * Every scalar is a String, counts and rates included, so no parsing or range check happens here.
 * The two lists are created empty on first access, and all other fields stay null until set.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningResultMetadata: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultMetadata")
public class MiningResultMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String description;
	protected String name;
	protected String workspaceName;
	/**
	 * Held apart from id. This class neither generates a uuid nor checks that the two agree.
	 */
	protected String uuid;
	protected String scoreCodeType;
	protected String miningFunction;
	protected String miningAlgorithm;
	protected String nodeAlgorithm;
	protected String nodeId;
	protected String nodeDescription;
	/**
	 * time, rawLastTimeRun and lastTimeRun are each stored as given, and none is derived from
	 * another here. A caller that changes one must update the others itself.
	 */
	protected String time;
	protected String rawLastTimeRun;
	protected String lastTimeRun;
	protected String userId;
	protected String dataSource;
	protected String library;
	protected String table;
	protected String segment;
	/**
	 * Stored as a string, not a number, so whatever text was sent reaches the reader unchanged and
	 * must be parsed there. A malformed value is not caught in this class.
	 */
	protected String samplingRate;
	protected String useExternalData;
	/**
	 * nTarget and nSegment are counts kept as text and are not tied to the sizes of targets and
	 * segments. For example, targets may hold three entries while nTarget reads 2 or is null. With
	 * field access, JAXB names these elements after the fields, not after the getNTarget and
	 * getNSegment accessors.
	 */
	protected String nTarget;
	protected String nSegment;
	protected String spkFile;
	protected List<MiningResultTarget> targets;
	protected List<MiningResultSegment> segments;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String value) {
		this.workspaceName = value;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String value) {
		this.uuid = value;
	}

	public String getScoreCodeType() {
		return scoreCodeType;
	}

	public void setScoreCodeType(String value) {
		this.scoreCodeType = value;
	}

	public String getMiningFunction() {
		return miningFunction;
	}

	public void setMiningFunction(String value) {
		this.miningFunction = value;
	}

	public String getMiningAlgorithm() {
		return miningAlgorithm;
	}

	public void setMiningAlgorithm(String value) {
		this.miningAlgorithm = value;
	}

	public String getNodeAlgorithm() {
		return nodeAlgorithm;
	}

	public void setNodeAlgorithm(String value) {
		this.nodeAlgorithm = value;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String value) {
		this.nodeId = value;
	}

	public String getNodeDescription() {
		return nodeDescription;
	}

	public void setNodeDescription(String value) {
		this.nodeDescription = value;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String value) {
		this.time = value;
	}

	public String getRawLastTimeRun() {
		return rawLastTimeRun;
	}

	public void setRawLastTimeRun(String value) {
		this.rawLastTimeRun = value;
	}

	public String getLastTimeRun() {
		return lastTimeRun;
	}

	public void setLastTimeRun(String value) {
		this.lastTimeRun = value;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String value) {
		this.userId = value;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String value) {
		this.dataSource = value;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String value) {
		this.library = value;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String value) {
		this.table = value;
	}

	public String getSegment() {
		return segment;
	}

	public void setSegment(String value) {
		this.segment = value;
	}

	public String getSamplingRate() {
		return samplingRate;
	}

	public void setSamplingRate(String value) {
		this.samplingRate = value;
	}

	public String getUseExternalData() {
		return useExternalData;
	}

	public void setUseExternalData(String value) {
		this.useExternalData = value;
	}

	public String getNTarget() {
		return nTarget;
	}

	public void setNTarget(String value) {
		this.nTarget = value;
	}

	public String getNSegment() {
		return nSegment;
	}

	public void setNSegment(String value) {
		this.nSegment = value;
	}

	public String getSpkFile() {
		return spkFile;
	}

	public void setSpkFile(String value) {
		this.spkFile = value;
	}

	/**
	 * Creates an empty list when none is stored, including after setTargets(null). It returns the
	 * stored list itself, so callers add MiningResultTarget entries through it.
	 */
	public List<MiningResultTarget> getTargets() {
		if (targets == null) {
			targets = new ArrayList<MiningResultTarget>();
		}
		return this.targets;
	}

	public void setTargets(List<MiningResultTarget> value) {
		this.targets = value;
	}

	/**
	 * Uses the same lazy creation as getTargets. The two lists are independent, and no entry is
	 * checked against the segment string field.
	 */
	public List<MiningResultSegment> getSegments() {
		if (segments == null) {
			segments = new ArrayList<MiningResultSegment>();
		}
		return this.segments;
	}

	public void setSegments(List<MiningResultSegment> value) {
		this.segments = value;
	}
}
