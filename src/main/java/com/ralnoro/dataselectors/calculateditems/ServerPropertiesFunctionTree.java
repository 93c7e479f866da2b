/*
 * Builds a one-level tree model of server functions. The root is labeled with the localized
 * Functions text, and each FunctionNameID the properties resolve becomes a leaf named by its enum
 * constant that allows no children.
 */
package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.expressions.visuals.FunctionTreeInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ServerPropertiesFunctionTree extends DefaultTreeModel implements FunctionTreeInterface
{
	public ServerPropertiesFunctionTree(ServerProperties serverProperties)
	{
		super(new DefaultMutableTreeNode(RB.getStringResource("ServerPropertiesFunctionTree.", "Functions.txt")));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		for (FunctionNameID id : FunctionNameID.values())
		{
			try
			{
				// A null result and a MetadataException both leave the function out, so only
				// resolvable functions appear, in enum order.
				if (serverProperties.getFunctionByNameID(id) != null)
					root.add(new DefaultMutableTreeNode(id.name(), false));
			}
			catch (MetadataException e)
			{
				// a function the properties cannot give is left out
			}
		}
	}
}
