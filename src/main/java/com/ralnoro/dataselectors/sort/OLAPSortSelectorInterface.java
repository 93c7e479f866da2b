/*
 * Contract for a sort selector with two parallel setups, level labels and cell values. Each setup
 * exposes available and sorted items as tree models, sort directions as int arrays, and a
 * hierarchical-sort flag.
 */
package com.ralnoro.dataselectors.sort;

import javax.swing.tree.TreeModel;

public interface OLAPSortSelectorInterface
{
    TreeModel getAvailableLevelLabelItems();
    TreeModel getSortedLevelLabelItems();
    int[] getSortedLevelLabelDirections();
    boolean isLevelLabelHierarchicalSort();
    boolean isLevelLabelSorting();
    void setLevelLabelHierarchicalSort(boolean hierarchicalSort);
    boolean isCellValueSorting();
    TreeModel getAvailableCellValueItems();
    TreeModel getSortedCellValueItems();
    int[] getSortedCellValueDirections();
    void setCellValueHierarchicalSort(boolean hierarchicalSort);
    boolean isCellValueHierarchicalSort();
    void setSortedLevelLabelItems(TreeModel model);
    void setSortedCellValueItems(TreeModel model);
    void setSortedCellValueDirections(int[] directions);
    void setSortedLevelLabelDirections(int[] directions);
    /**
     * Available items can be set only for the level-label setup.
     */
    void setAvailableLevelLabelItems(TreeModel model);
}
