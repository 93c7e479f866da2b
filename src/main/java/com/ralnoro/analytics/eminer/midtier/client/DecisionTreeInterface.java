/*
 * Declares the operations on one decision tree, which
 * DecisionTreeServiceInterface.getDecisionTreeService hands out for a DecisionTreePath. The caller
 * prepares it through init and initService, then edits it through node-level calls that take an
 * int node id and return a TreeModelDTO. The SAS log and output of the work can be read back as
 * LinesResponseType. Every method except initService declares DecisionTreeExceptionHolder as its
 * checked failure.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

/**
 * Service interface that the client and the web-service endpoint call; {@code DecisionTree} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface DecisionTreeInterface {

	public void close() throws DecisionTreeExceptionHolder;

	public TreeModelDTO copyDescendants(int nodeID) throws DecisionTreeExceptionHolder;

	public void dispose() throws DecisionTreeExceptionHolder;

	/**
	 * Returns the values of the named variable at the given node as a StringArrayList, not a tree
	 * model.
	 */
	public StringArrayList getCharacterVariableValues(int nodeID, String variableName) throws DecisionTreeExceptionHolder;

	/**
	 * getSASLog and getSASOutput return LinesResponseType, the same type the data-source and
	 * diagram interfaces use for their log and output.
	 */
	public LinesResponseType getSASLog() throws DecisionTreeExceptionHolder;

	public LinesResponseType getSASOutput() throws DecisionTreeExceptionHolder;

	public TreeModelDTO getTreeModelDTO() throws DecisionTreeExceptionHolder;

	public TreePropertiesDTO getTreePropertiesDTO() throws DecisionTreeExceptionHolder;

	/**
	 * Takes the same DecisionTreePath type that getDecisionTreeService receives, and reports a
	 * DecisionTreeStatus instead of a tree model.
	 */
	public DecisionTreeStatus init(DecisionTreePath dtreePath) throws DecisionTreeExceptionHolder;

	/**
	 * It is the only method here with no checked exception, so it cannot raise
	 * DecisionTreeExceptionHolder. It takes a workspace name string instead of a path.
	 */
	public void initService(String workspaceName);

	public boolean isLeafNode(int nodeID) throws DecisionTreeExceptionHolder;

	public TreeModelDTO loadTree(String treeDataset) throws DecisionTreeExceptionHolder;

	public TreeModelDTO pasteDescendants(int nodeID) throws DecisionTreeExceptionHolder;

	/**
	 * The saved tree is named by a libname statement plus a libname and memname pair, and the call
	 * takes two node ids, nodeID and leafNodeId.
	 */
	public TreeModelDTO pasteSavedTree(String libnameStatement, String libname, String memname, int nodeID, int leafNodeId) throws DecisionTreeExceptionHolder;

	public TreeModelDTO prune(int nodeID) throws DecisionTreeExceptionHolder;

	public void restart() throws DecisionTreeExceptionHolder;

	public TreeModelDTO saveSubtree() throws DecisionTreeExceptionHolder;

	public void saveTree(String dtreeLibrary, String dtreeDataset) throws DecisionTreeExceptionHolder;

	/**
	 * setTreeModelDTO and setTreePropertiesDTO take the same DTO types that the matching getters
	 * return.
	 */
	public void setTreeModelDTO(TreeModelDTO treeModelDTO) throws DecisionTreeExceptionHolder;

	public void setTreePropertiesDTO(TreePropertiesDTO treePropertiesDTO) throws DecisionTreeExceptionHolder;

	/**
	 * The split values come in three typed lists (integer, double and string) next to the split
	 * variable name.
	 */
	public TreeModelDTO splitWithRule(int nodeID, String dtreeSplitVar, IntegerArrayList integerArrayList, DoubleArrayList doubleArrayList, StringArrayList stringArrayList) throws DecisionTreeExceptionHolder;

	public TreeModelDTO splitWithVariable(int nodeID, String dtreeSplitVar) throws DecisionTreeExceptionHolder;

	/**
	 * Takes leafNumber where the other methods that return a TreeModelDTO take a node id.
	 */
	public TreeModelDTO subtreeSequence(int leafNumber) throws DecisionTreeExceptionHolder;

	public TreeModelDTO train(int nodeID) throws DecisionTreeExceptionHolder;

	public TreeModelDTO useTarget(int nodeID, String variableName) throws DecisionTreeExceptionHolder;
}
