/*
 * Collects the settings and results of one tree for exchange between client and mid-tier. Scalar
 * fields hold numeric settings and Boolean switches. The lists targetProperties, treeStatistics,
 * subtreeAssessment and targetValues hold entries that each name their own target, and events,
 * classificationMatrix and importance hold further entries. variables and decisions are single
 * objects that stay null until set, while every list getter creates its list empty on first use.
 * All values pass through JAXB field binding and Java serialization as they are.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean TreePropertiesDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreePropertiesDTO")
public class TreePropertiesDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not created lazily: getVariables returns null until setVariables is called, so callers must
	 * check the result before using it.
	 */
	protected VariablesDTO variables;
	/**
	 * alpha and liftDepthPercentage are doubles stored as given, with no range check here.
	 */
	protected double alpha;
	/**
	 * Int settings such as this one read 0 on a new bean and are always written, so a client that
	 * never sets them sends 0 rather than leaving them out.
	 */
	protected int assessmentMeasure;
	protected double liftDepthPercentage;
	/**
	 * numberSubsetsCrossValid and numberRepeatsCrossValid are separate from crossValid; setting
	 * one does not change the others.
	 */
	protected int numberSubsetsCrossValid;
	protected int numberRepeatsCrossValid;
	protected int selectedDecisionMatrix;
	protected int maxTriesExhaustiveSplitSearch;
	/**
	 * minObservationsLeaf, maxBranchesFromNode and maxDepthTree are independent ints. Nothing here
	 * checks them against each other or against zero.
	 */
	protected int minObservationsLeaf;
	protected int maxBranchesFromNode;
	protected int maxDepthTree;
	protected int numCompetingRulesSaveNode;
	protected int numSurrogateRulesSaveNode;
	protected int amountRAM;
	protected int minObsCategoricalValue;
	protected int defMissingValuePolicy;
	protected int splitSearchObservationCount;
	protected int adjustmentEffectiveNumberInputVariables;
	/**
	 * Boolean wrappers have three states: true, false and null. A null one is left out of the XML,
	 * and unboxing it in a caller throws NullPointerException.
	 */
	protected Boolean usePriorProbabilities;
	protected Boolean usePriorsInSplitSearch;
	protected int crossValid;
	protected int obsRequiredSplitSearch;
	protected int initialSubtreeSelectionMethod;
	/**
	 * leafNumberBestSubtree and leafNumberCurrentSubtree are set separately; neither is derived
	 * from any tree held elsewhere.
	 */
	protected int leafNumberBestSubtree;
	protected int leafNumberCurrentSubtree;
	/**
	 * These two switches are independent fields: setting applyOriginalCHAIDAdjustmentBefore does
	 * not set originalCHAIDAdjustment.
	 */
	protected Boolean originalCHAIDAdjustment;
	protected Boolean applyOriginalCHAIDAdjustmentBefore;
	/**
	 * Entries are matched to those in the other target-tagged lists only by their target strings.
	 * No uniqueness of targets is enforced here.
	 */
	protected List<TargetPropertiesDTO> targetProperties;
	/**
	 * The three data set names are plain Strings, null until set and omitted from the XML while
	 * null.
	 */
	protected String outputDataSet;
	protected String trainingDataSet;
	protected String validationDataSet;
	protected List<EventDTO> events;
	protected List<TreeStatisticsDTO> treeStatistics;
	protected List<ClassificationMatrixDTO> classificationMatrix;
	protected List<VariableImportanceDTO> importance;
	protected List<SubtreeAssessmentDTO> subtreeAssessment;
	protected List<TargetValuesDTO> targetValues;
	/**
	 * Like variables, this field is not created lazily, so getDecisions returns null until it is
	 * set.
	 */
	protected DecisionsDTO decisions;

	public VariablesDTO getVariables() {
		return variables;
	}

	public void setVariables(VariablesDTO value) {
		this.variables = value;
	}

	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(double value) {
		this.alpha = value;
	}

	public int getAssessmentMeasure() {
		return assessmentMeasure;
	}

	public void setAssessmentMeasure(int value) {
		this.assessmentMeasure = value;
	}

	public double getLiftDepthPercentage() {
		return liftDepthPercentage;
	}

	public void setLiftDepthPercentage(double value) {
		this.liftDepthPercentage = value;
	}

	public int getNumberSubsetsCrossValid() {
		return numberSubsetsCrossValid;
	}

	public void setNumberSubsetsCrossValid(int value) {
		this.numberSubsetsCrossValid = value;
	}

	public int getNumberRepeatsCrossValid() {
		return numberRepeatsCrossValid;
	}

	public void setNumberRepeatsCrossValid(int value) {
		this.numberRepeatsCrossValid = value;
	}

	public int getSelectedDecisionMatrix() {
		return selectedDecisionMatrix;
	}

	public void setSelectedDecisionMatrix(int value) {
		this.selectedDecisionMatrix = value;
	}

	public int getMaxTriesExhaustiveSplitSearch() {
		return maxTriesExhaustiveSplitSearch;
	}

	public void setMaxTriesExhaustiveSplitSearch(int value) {
		this.maxTriesExhaustiveSplitSearch = value;
	}

	public int getMinObservationsLeaf() {
		return minObservationsLeaf;
	}

	public void setMinObservationsLeaf(int value) {
		this.minObservationsLeaf = value;
	}

	public int getMaxBranchesFromNode() {
		return maxBranchesFromNode;
	}

	public void setMaxBranchesFromNode(int value) {
		this.maxBranchesFromNode = value;
	}

	public int getMaxDepthTree() {
		return maxDepthTree;
	}

	public void setMaxDepthTree(int value) {
		this.maxDepthTree = value;
	}

	public int getNumCompetingRulesSaveNode() {
		return numCompetingRulesSaveNode;
	}

	public void setNumCompetingRulesSaveNode(int value) {
		this.numCompetingRulesSaveNode = value;
	}

	public int getNumSurrogateRulesSaveNode() {
		return numSurrogateRulesSaveNode;
	}

	public void setNumSurrogateRulesSaveNode(int value) {
		this.numSurrogateRulesSaveNode = value;
	}

	public int getAmountRAM() {
		return amountRAM;
	}

	public void setAmountRAM(int value) {
		this.amountRAM = value;
	}

	public int getMinObsCategoricalValue() {
		return minObsCategoricalValue;
	}

	public void setMinObsCategoricalValue(int value) {
		this.minObsCategoricalValue = value;
	}

	public int getDefMissingValuePolicy() {
		return defMissingValuePolicy;
	}

	public void setDefMissingValuePolicy(int value) {
		this.defMissingValuePolicy = value;
	}

	public int getSplitSearchObservationCount() {
		return splitSearchObservationCount;
	}

	public void setSplitSearchObservationCount(int value) {
		this.splitSearchObservationCount = value;
	}

	public int getAdjustmentEffectiveNumberInputVariables() {
		return adjustmentEffectiveNumberInputVariables;
	}

	public void setAdjustmentEffectiveNumberInputVariables(int value) {
		this.adjustmentEffectiveNumberInputVariables = value;
	}

	/**
	 * Returns the wrapper as stored, so code that needs a default for null must supply one. For
	 * example, Boolean.TRUE.equals(getUsePriorProbabilities()) gives false for null.
	 */
	public Boolean getUsePriorProbabilities() {
		return usePriorProbabilities;
	}

	public void setUsePriorProbabilities(Boolean value) {
		this.usePriorProbabilities = value;
	}

	public Boolean getUsePriorsInSplitSearch() {
		return usePriorsInSplitSearch;
	}

	public void setUsePriorsInSplitSearch(Boolean value) {
		this.usePriorsInSplitSearch = value;
	}

	public int getCrossValid() {
		return crossValid;
	}

	public void setCrossValid(int value) {
		this.crossValid = value;
	}

	public int getObsRequiredSplitSearch() {
		return obsRequiredSplitSearch;
	}

	public void setObsRequiredSplitSearch(int value) {
		this.obsRequiredSplitSearch = value;
	}

	public int getInitialSubtreeSelectionMethod() {
		return initialSubtreeSelectionMethod;
	}

	public void setInitialSubtreeSelectionMethod(int value) {
		this.initialSubtreeSelectionMethod = value;
	}

	public int getLeafNumberBestSubtree() {
		return leafNumberBestSubtree;
	}

	public void setLeafNumberBestSubtree(int value) {
		this.leafNumberBestSubtree = value;
	}

	public int getLeafNumberCurrentSubtree() {
		return leafNumberCurrentSubtree;
	}

	public void setLeafNumberCurrentSubtree(int value) {
		this.leafNumberCurrentSubtree = value;
	}

	public Boolean getOriginalCHAIDAdjustment() {
		return originalCHAIDAdjustment;
	}

	public void setOriginalCHAIDAdjustment(Boolean value) {
		this.originalCHAIDAdjustment = value;
	}

	public Boolean getApplyOriginalCHAIDAdjustmentBefore() {
		return applyOriginalCHAIDAdjustmentBefore;
	}

	public void setApplyOriginalCHAIDAdjustmentBefore(Boolean value) {
		this.applyOriginalCHAIDAdjustmentBefore = value;
	}

	/**
	 * Creates and stores an empty list on the first call when the field is null, then returns that
	 * same live list. Callers fill it by adding TargetPropertiesDTO entries to the result.
	 */
	public List<TargetPropertiesDTO> getTargetProperties() {
		if (targetProperties == null) {
			targetProperties = new ArrayList<TargetPropertiesDTO>();
		}
		return this.targetProperties;
	}

	/**
	 * Keeps the caller's list itself, so both sides see later changes. Passing null clears it, and
	 * the next getter call starts a new empty list.
	 */
	public void setTargetProperties(List<TargetPropertiesDTO> value) {
		this.targetProperties = value;
	}

	public String getOutputDataSet() {
		return outputDataSet;
	}

	public void setOutputDataSet(String value) {
		this.outputDataSet = value;
	}

	public String getTrainingDataSet() {
		return trainingDataSet;
	}

	public void setTrainingDataSet(String value) {
		this.trainingDataSet = value;
	}

	public String getValidationDataSet() {
		return validationDataSet;
	}

	public void setValidationDataSet(String value) {
		this.validationDataSet = value;
	}

	/**
	 * Uses the same lazy pattern, so the returned list is never null.
	 */
	public List<EventDTO> getEvents() {
		if (events == null) {
			events = new ArrayList<EventDTO>();
		}
		return this.events;
	}

	public void setEvents(List<EventDTO> value) {
		this.events = value;
	}

	public List<TreeStatisticsDTO> getTreeStatistics() {
		if (treeStatistics == null) {
			treeStatistics = new ArrayList<TreeStatisticsDTO>();
		}
		return this.treeStatistics;
	}

	public void setTreeStatistics(List<TreeStatisticsDTO> value) {
		this.treeStatistics = value;
	}

	public List<ClassificationMatrixDTO> getClassificationMatrix() {
		if (classificationMatrix == null) {
			classificationMatrix = new ArrayList<ClassificationMatrixDTO>();
		}
		return this.classificationMatrix;
	}

	public void setClassificationMatrix(List<ClassificationMatrixDTO> value) {
		this.classificationMatrix = value;
	}

	public List<VariableImportanceDTO> getImportance() {
		if (importance == null) {
			importance = new ArrayList<VariableImportanceDTO>();
		}
		return this.importance;
	}

	public void setImportance(List<VariableImportanceDTO> value) {
		this.importance = value;
	}

	public List<SubtreeAssessmentDTO> getSubtreeAssessment() {
		if (subtreeAssessment == null) {
			subtreeAssessment = new ArrayList<SubtreeAssessmentDTO>();
		}
		return this.subtreeAssessment;
	}

	public void setSubtreeAssessment(List<SubtreeAssessmentDTO> value) {
		this.subtreeAssessment = value;
	}

	public List<TargetValuesDTO> getTargetValues() {
		if (targetValues == null) {
			targetValues = new ArrayList<TargetValuesDTO>();
		}
		return this.targetValues;
	}

	public void setTargetValues(List<TargetValuesDTO> value) {
		this.targetValues = value;
	}

	public DecisionsDTO getDecisions() {
		return decisions;
	}

	public void setDecisions(DecisionsDTO value) {
		this.decisions = value;
	}
}
