package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.expressions.visuals.DataSourceTreeInterface;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

/**
 * A tree model of data sources or data items for the expression editors, built from the factory or
 * from other trees.
 */
public class DataSourceTreeModel extends DefaultTreeModel implements DataSourceTreeInterface
{
	/** One tree: the data sources (physicalData) or the data items and folders of the factory. */
	public DataSourceTreeModel(String name, String desc, CalculatedObjectFactoryInterface factory, boolean physicalData)
	{
		super(new DataSourceTreeNode(name, desc, factory, physicalData));
	}

	/** The roots of the given trees, in their order, under one unnamed root. */
	public DataSourceTreeModel(DataSourceTreeInterface[] subTrees)
	{
		super(new DataSourceTreeNode("", "", rootsOf(subTrees)));
	}

	private static List rootsOf(DataSourceTreeInterface[] subTrees)
	{
		List roots = new ArrayList();
		for (DataSourceTreeInterface t : subTrees)
		{
			// Only DefaultTreeModel trees with a root are taken and any other is left out, so the
			// combined root may have no children.
			if (t instanceof DefaultTreeModel && ((DefaultTreeModel) t).getRoot() != null)
				roots.add(((DefaultTreeModel) t).getRoot());
		}
		return roots;
	}
}
