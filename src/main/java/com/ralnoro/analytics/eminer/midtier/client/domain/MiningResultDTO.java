/*
 * Carries what is known about one mining result between the client and the mid-tier: identifiers
 * and keys, node and model text, code bodies, timing text, data-source settings and nested beans.
 * The table graph runs from MiningRelationalTable to MiningColumns, MiningColumn,
 * MiningAnalyticColumns and MiningAnalyticColumn. trainingTable runs from MiningPhysicalTable to
 * MiningAnalyticTables and MiningAnalyticTable, and mrTargets and mrSegments each hold
 * MRTargetInfo lists. Almost every property is a plain get/set pair without validation, and only
 * emNotes gets a lazily created default.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningResultDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultDTO")
public class MiningResultDTO implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization treats streams with added or removed fields as
	 * compatible: absent fields come back null, and fields this class lacks are dropped.
	 */
	private static final long serialVersionUID = 1L;

	protected String spkFileName;
	/**
	 * The identifier fields (key, id, repositoryKey, modelKey, modelRepositoryId, uuid, nodeID,
	 * modelNodeID) are stored independently. No setter derives one from another, so whoever fills
	 * the bean must keep them consistent.
	 */
	protected String key;
	/**
	 * Structured table beans. Each has a String counterpart further down, such as
	 * inputTableString, which is set separately and never derived from these.
	 */
	protected MiningRelationalTable inputTable;
	protected MiningRelationalTable outputTable;
	protected MiningRelationalTable targetTable;
	/**
	 * The score code bean is stored by reference. The getter returns it or null, with no default.
	 */
	protected StringList scoreCode;
	protected String id;
	protected String repositoryKey;
	protected String modelKey;
	protected String miningFunction;
	protected String miningAlgorithm;
	protected String version;
	protected String workspaceName;
	protected String name;
	protected String description;
	protected String nodeType;
	protected MRTargets mrTargets;
	protected String modelRepositoryId;
	protected String createdBy;
	/**
	 * createdTimeRaw and createdTime are independent strings with no parsing or formatting between
	 * them. The same holds for rawLastTimeRun and lastTimeRun.
	 */
	protected String createdTimeRaw;
	protected String nodeID;
	protected String developer;
	protected String lastTimeRun;
	protected String nodeDescription;
	protected String modelNodeID;
	protected String uuid;
	protected String createdTime;
	protected String subject;
	protected String repositoryName;
	protected String scoreCodeType;
	protected String outfit;
	protected String webDavFileName;
	/**
	 * Text forms of the four tables. Setting inputTable does not fill inputTableString, and the
	 * reverse is also true.
	 */
	protected String inputTableString;
	protected String outputTableString;
	protected String targetTableString;
	protected String trainingTableString;
	/**
	 * The only collection field in this bean; see getEmNotes for its lazy default.
	 */
	protected List<NameValuePair> emNotes;
	/**
	 * Code and document bodies (macroCode, formatCode, batchCode, pmml and similar) are held whole
	 * as Strings, so they travel in full each time the bean is serialized or marshalled.
	 */
	protected String macroCode;
	protected String formatCode;
	protected String decilesData;
	protected String emClassification;
	protected String batchCode;
	protected String creditExchangeStat;
	protected String creditExchangeMapping;
	protected String pmml;
	protected String miningAlgorithmNode;
	protected String nodeAlgorithm;
	protected String rawLastTimeRun;
	protected String dataSource;
	protected String library;
	protected String table;
	protected String segment;
	/**
	 * Kept as a String here, while MiningAnalyticTable keeps samplingRate as a Double. Copying
	 * between them needs explicit conversion: Double 0.5 becomes "0.5" through String.valueOf, and
	 * the text goes back through Double.parseDouble.
	 */
	protected String samplingRate;
	protected String useExternalData;
	/**
	 * nTarget and nSegment are plain strings. Nothing ties them to mrTargets or mrSegments or
	 * checks them against those list sizes.
	 */
	protected String nTarget;
	protected String nSegment;
	protected MRSegments mrSegments;
	protected MiningPhysicalTable trainingTable;
	/**
	 * This bean only stores the Layout reference and never reads into it.
	 */
	protected Layout diagramLayout;
	protected MiningTargetStat targetStat;
	/**
	 * Free text with no enum or value check, so any string, including null, is accepted.
	 */
	protected String miningResultType;

	public String getSpkFileName() {
		return spkFileName;
	}

	public void setSpkFileName(String value) {
		this.spkFileName = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String value) {
		this.key = value;
	}

	public MiningRelationalTable getInputTable() {
		return inputTable;
	}

	public void setInputTable(MiningRelationalTable value) {
		this.inputTable = value;
	}

	public MiningRelationalTable getOutputTable() {
		return outputTable;
	}

	public void setOutputTable(MiningRelationalTable value) {
		this.outputTable = value;
	}

	public MiningRelationalTable getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(MiningRelationalTable value) {
		this.targetTable = value;
	}

	public StringList getScoreCode() {
		// Returns the stored reference, so callers that change the StringList change this bean
		// too.
		return scoreCode;
	}

	public void setScoreCode(StringList value) {
		this.scoreCode = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getRepositoryKey() {
		return repositoryKey;
	}

	public void setRepositoryKey(String value) {
		this.repositoryKey = value;
	}

	public String getModelKey() {
		return modelKey;
	}

	public void setModelKey(String value) {
		this.modelKey = value;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String value) {
		this.workspaceName = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String value) {
		this.nodeType = value;
	}

	public MRTargets getMrTargets() {
		// Returns the wrapper or null, so check before calling getMRTarget on it. That inner
		// getter then never returns null.
		return mrTargets;
	}

	public void setMrTargets(MRTargets value) {
		this.mrTargets = value;
	}

	public String getModelRepositoryId() {
		return modelRepositoryId;
	}

	public void setModelRepositoryId(String value) {
		this.modelRepositoryId = value;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String value) {
		this.createdBy = value;
	}

	public String getCreatedTimeRaw() {
		return createdTimeRaw;
	}

	public void setCreatedTimeRaw(String value) {
		this.createdTimeRaw = value;
	}

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String value) {
		this.nodeID = value;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String value) {
		this.developer = value;
	}

	public String getLastTimeRun() {
		return lastTimeRun;
	}

	public void setLastTimeRun(String value) {
		this.lastTimeRun = value;
	}

	public String getNodeDescription() {
		return nodeDescription;
	}

	public void setNodeDescription(String value) {
		this.nodeDescription = value;
	}

	public String getModelNodeID() {
		return modelNodeID;
	}

	public void setModelNodeID(String value) {
		this.modelNodeID = value;
	}

	/**
	 * Named UUID while the field is uuid. Under JAXB field access the XML name follows the field,
	 * so renaming this getter leaves the wire format unchanged.
	 */
	public String getUUID() {
		return uuid;
	}

	public void setUUID(String value) {
		this.uuid = value;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String value) {
		this.createdTime = value;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String value) {
		this.subject = value;
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String value) {
		this.repositoryName = value;
	}

	public String getScoreCodeType() {
		return scoreCodeType;
	}

	public void setScoreCodeType(String value) {
		this.scoreCodeType = value;
	}

	public String getOutfit() {
		return outfit;
	}

	public void setOutfit(String value) {
		this.outfit = value;
	}

	public String getWebDavFileName() {
		return webDavFileName;
	}

	public void setWebDavFileName(String value) {
		this.webDavFileName = value;
	}

	public String getInputTableString() {
		return inputTableString;
	}

	public void setInputTableString(String value) {
		this.inputTableString = value;
	}

	public String getOutputTableString() {
		return outputTableString;
	}

	public void setOutputTableString(String value) {
		this.outputTableString = value;
	}

	public String getTargetTableString() {
		return targetTableString;
	}

	public void setTargetTableString(String value) {
		this.targetTableString = value;
	}

	public String getTrainingTableString() {
		return trainingTableString;
	}

	public void setTrainingTableString(String value) {
		this.trainingTableString = value;
	}

	public List<NameValuePair> getEmNotes() {
		// The first call on a null field installs a new empty ArrayList, so callers can add notes
		// to the returned live list without a null check. setEmNotes(null) resets the list until
		// the next get.
		if (emNotes == null) {
			emNotes = new ArrayList<NameValuePair>();
		}
		return this.emNotes;
	}

	public void setEmNotes(List<NameValuePair> value) {
		this.emNotes = value;
	}

	public String getMacroCode() {
		return macroCode;
	}

	public void setMacroCode(String value) {
		this.macroCode = value;
	}

	public String getFormatCode() {
		return formatCode;
	}

	public void setFormatCode(String value) {
		this.formatCode = value;
	}

	public String getDecilesData() {
		return decilesData;
	}

	public void setDecilesData(String value) {
		this.decilesData = value;
	}

	/**
	 * As with getUUID, the capitalised accessor name does not affect the XML element, which is
	 * named from the field emClassification.
	 */
	public String getEMClassification() {
		return emClassification;
	}

	public void setEMClassification(String value) {
		this.emClassification = value;
	}

	public String getBatchCode() {
		return batchCode;
	}

	public void setBatchCode(String value) {
		this.batchCode = value;
	}

	public String getCreditExchangeStat() {
		return creditExchangeStat;
	}

	public void setCreditExchangeStat(String value) {
		this.creditExchangeStat = value;
	}

	public String getCreditExchangeMapping() {
		return creditExchangeMapping;
	}

	public void setCreditExchangeMapping(String value) {
		this.creditExchangeMapping = value;
	}

	public String getPmml() {
		return pmml;
	}

	public void setPmml(String value) {
		this.pmml = value;
	}

	public String getMiningAlgorithmNode() {
		return miningAlgorithmNode;
	}

	public void setMiningAlgorithmNode(String value) {
		this.miningAlgorithmNode = value;
	}

	public String getNodeAlgorithm() {
		return nodeAlgorithm;
	}

	public void setNodeAlgorithm(String value) {
		this.nodeAlgorithm = value;
	}

	public String getRawLastTimeRun() {
		return rawLastTimeRun;
	}

	public void setRawLastTimeRun(String value) {
		this.rawLastTimeRun = value;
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
		// Returns the text exactly as set, with no numeric parsing, so "0.5" and ".5" stay
		// distinct values.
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
		// Accessor spelled NTarget for the field nTarget. Field access means XML names come from
		// the field.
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

	public MRSegments getMrSegments() {
		// Returns the wrapper or null, with no default. Its getMRSegment list, once reached, is
		// never null.
		return mrSegments;
	}

	public void setMrSegments(MRSegments value) {
		this.mrSegments = value;
	}

	public MiningPhysicalTable getTrainingTable() {
		// Returns the MiningPhysicalTable or null. Within it, numRows may itself be null, while
		// numColumns always has a value, 0.0 if never set.
		return trainingTable;
	}

	public void setTrainingTable(MiningPhysicalTable value) {
		this.trainingTable = value;
	}

	public Layout getDiagramLayout() {
		return diagramLayout;
	}

	public void setDiagramLayout(Layout value) {
		this.diagramLayout = value;
	}

	public MiningTargetStat getTargetStat() {
		return targetStat;
	}

	public void setTargetStat(MiningTargetStat value) {
		this.targetStat = value;
	}

	public String getMiningResultType() {
		return miningResultType;
	}

	public void setMiningResultType(String value) {
		this.miningResultType = value;
	}
}
