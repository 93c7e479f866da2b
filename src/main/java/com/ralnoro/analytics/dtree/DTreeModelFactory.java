package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;

/**
 * Gives the interactive decision tree its tree: the server-side tree of a Decision Tree node
 * (named by its path) and the data set it is kept in. The server's log is added to the log model.
 */
public interface DTreeModelFactory
{
	/** Names the node (project, diagram, node) whose tree is edited. */
	public void setDecisionTreePath(DecisionTreePath dtreePath);

	/** The log that the server's messages are added to. */
	public void setLogModel(SASLogModel logModel);

	/**
	 * Starts the tree of the node on the server and returns the name of the data set that holds
	 * it (null when the node has none).
	 */
	public String getTreeModelDataset() throws DecisionTreeExceptionHolder;

	/** The server-side tree started by getTreeModelDataset. */
	public DecisionTreeInterface getDecisionTree() throws DecisionTreeExceptionHolder;
}
