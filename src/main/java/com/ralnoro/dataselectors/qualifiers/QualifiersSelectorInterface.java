/*
 * Indexed items, counted by getNumberOfItems, each with a name, description, value and tree model.
 */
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
