/*
 * Starts a node's server-side tree through the decision tree service the first time it is needed,
 * then caches that tree and the data set name its init status reports. Setting a path clears the
 * cache, so the next getTreeModelDataset or getDecisionTree call starts the tree of the new node.
 * A log model set before that call receives the status log.
 */
package com.ralnoro.analytics.dtree.server;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;

/**
 * The tree factory that works through the project's decision tree service: the service starts
 * the node's tree in the workspace server session, which reports the tree's data set.
 */
public class ArborIomDTreeModelFactory implements DTreeModelFactory
{
	private final DecisionTreeServiceInterface _service;
	private DecisionTreePath _dtreePath;
	private SASLogModel _logModel;
	private DecisionTreeInterface _tree;
	private String _treeDataset;

	public ArborIomDTreeModelFactory(DecisionTreeServiceInterface service)
	{
		_service = service;
	}

	public void setDecisionTreePath(DecisionTreePath dtreePath)
	{
		_dtreePath = dtreePath;
		// Both fields are cleared so that later calls do not return the previous node's tree or
		// data set.
		_tree = null;
		_treeDataset = null;
	}

	public void setLogModel(SASLogModel logModel)
	{
		_logModel = logModel;
	}

	public String getTreeModelDataset() throws DecisionTreeExceptionHolder
	{
		// Only the first call after a path is set reaches the service. A null status leaves the
		// data set null, and it stays null on later calls too.
		if (_tree == null) {
			_tree = _service.getDecisionTreeService(_dtreePath);
			DecisionTreeStatus status = _tree.init(_dtreePath);
			if (status != null) {
				_treeDataset = status.getDtreeDataSet();
				if (_logModel != null && status.getSasLog() != null)
					_logModel.append(status.getSasLog());
			}
		}
		return _treeDataset;
	}

	public DecisionTreeInterface getDecisionTree() throws DecisionTreeExceptionHolder
	{
		if (_tree == null)
			getTreeModelDataset();
		return _tree;
	}
}
