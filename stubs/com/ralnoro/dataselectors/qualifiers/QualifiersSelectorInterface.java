// Stand-in for the platform's qualifiers selector interface: the items of a query that can be qualified, each with its name, description, value and member tree.
package com.ralnoro.dataselectors.qualifiers;

import javax.swing.tree.TreeModel;

public interface QualifiersSelectorInterface
{
	int getNumberOfItems();
	String getName(int item);
	String getDescription(int item);
	String getValue(int item);
	TreeModel getTreeModel(int item);
}
