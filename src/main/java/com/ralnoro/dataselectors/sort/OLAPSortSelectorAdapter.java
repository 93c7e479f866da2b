package com.ralnoro.dataselectors.sort;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * <p>OLAPSortSelectorAdapter is a default implementation of 
 * {@link OLAPSortSelectorInterface} and can be subclassed if customization is
 * needed. It provides the models needed by OLAPSortSelector to perform sorting
 * and data item removal from a sort box.</p>
 *
 * @see OLAPSortSelectorInterface
 * @see OLAPSortSelectorModelFactory
 */
public class OLAPSortSelectorAdapter implements OLAPSortSelectorInterface {
    private boolean isLevelLabelSorting;
    private TreeModel availableLevelLabelItems;
    private TreeModel sortedLevelLabelItems;
    private int[] sortedLevelLabelDirections;
    private boolean isLevelLabelHierarchicalSort;
    private boolean isCellValueSorting;
    private TreeModel availableCellValueItems;
    private TreeModel sortedCellValueItems;
    private int[] sortedCellValueDirections;
    private boolean isCellValueHierarchicalSort;

    /**
     * Constructs an OLAPSortSelectorAdapter.
     */
    public OLAPSortSelectorAdapter() {
        // Every model except the available cell values starts as a tree with a single empty root,
        // so callers can walk them without a null check. Direction arrays start empty rather than
        // null.
        availableLevelLabelItems = new DefaultTreeModel(new DefaultMutableTreeNode());
        sortedLevelLabelItems = new DefaultTreeModel(new DefaultMutableTreeNode());
        // An empty array matches the empty sorted tree: no sorted items, no directions.
        sortedLevelLabelDirections = new int[0];
        // Both sort kinds start hierarchical and enabled. The factory turns the hierarchical flag
        // off only when it finds a flat ascending or descending sort.
        isLevelLabelHierarchicalSort = true;
        isLevelLabelSorting = true;
        // Unlike the other models, this one starts as null. A caller must handle that until
        // setAvailableCellValueItems is called.
        availableCellValueItems = null;
        sortedCellValueItems = new DefaultTreeModel(new DefaultMutableTreeNode());
        sortedCellValueDirections = new int[0];
        isCellValueHierarchicalSort = true;
        isCellValueSorting = true;                
    }

    /**
     * Returns a TreeModel representing the ids in a row/column and the 
     * display labels available for sorting.  Items can be either DataItems
     * or ids in a hierarchy and are displayed in the available listbox
     * in an OLAPSortSelector.
     * @return the TreeModel representing the available items, where the user
     * object of each node is an object of type DataItem, String 
     * (member unique names), or String (of display name).
     */
    @Override
    public TreeModel getAvailableLevelLabelItems() {
        // The model is returned as stored, not copied, so changes a caller makes to it show up in
        // this adapter.
        return availableLevelLabelItems;
    }

    /**
     * Returns a TreeModel representing the ids in a row/column and the display
     * labels on which sorting will be done.  Items can be either DataItems
     * or ids in a hierarchy and are displayed in the two choices in an
     * OLAPSortSelector.  If the items selected in the two choices are
     * removed, the selected items will go back to the available
     * listbox.
     * @return the TreeModel representing the sorted items, where the user
     * object of each node is a {@link SortedItem} of type with
     * values of DataItem, String (for member unique names), or
     * String (for display names).
     */
    @Override
    public TreeModel getSortedLevelLabelItems() {
        return sortedLevelLabelItems;
    }

    /**
     * Returns an array of ints representing how each of the items in
     * getSortedItems is to be sorted. The values of the items in this array
     * must correspond with the items returned by getSortedItems. If this
     * value is TreeNode.ASCENDING, sort the corresponding item ascending
     * using its value.  If the value is TreeNode.DESCENDING, sort the
     * corresponding item descending using its value.
     * @return array of int representing the direction each item returned by
     * getSortedItems is to be sorted.
     */
    @Override
    public int[] getSortedLevelLabelDirections() {
        // The array is returned as stored, not copied. Changing an element changes the direction
        // this adapter reports.
        return sortedLevelLabelDirections;
    }

    /**
     * Returns true if the sort occurs hierarchically. If false, the sort will occur flatly.
     * @return true if the sort occurs hierarchically.
     */
    @Override
    public boolean isLevelLabelHierarchicalSort() {
        return isLevelLabelHierarchicalSort;
    }

    /**
     * Returns true if level label sorting can occur.
     * @return true if level label sorting can occur.
     */
    @Override
    public boolean isLevelLabelSorting() {
        return isLevelLabelSorting;
    }
    
    /**
     * Sets whether the sort should occur hierarchically or flatly.
     * @param hierarchicalSort true if the sort should be executed
     * hierarchically.
     */
    @Override
    public void setLevelLabelHierarchicalSort(boolean hierarchicalSort) {
        isLevelLabelHierarchicalSort = hierarchicalSort;
    }

    /**
     * Returns true if cell value sorting can occur.  If false, the CELL entry
     * in the sortedItems list will not appear.
     * @return true if cell value sorting can occur.
     */
    @Override
    public boolean isCellValueSorting() {
        return isCellValueSorting;
    }

    /**
     * Returns a TreeModel representing the combination of category and labels displayed in
     * the columns.  Each Item is displayed in the available listbox and represents a cell value
     * that is available for sorting.
     * @return the TreeModel representing the cell values that are available for
     * sorting, where the user object of each node is a DataItem.
     */
    @Override
    public TreeModel getAvailableCellValueItems() {
        // This may be null when no cell value models were built, for example when the query lacks
        // one of the four sort actions.
        return availableCellValueItems;
    }

    /**
     * Returns a TreeModel representing the cell value sort rules.  Each item
     * corresponds to a sort rule and has associated ids of type DataItem,
     * ids in a hierarchy, or exception rows.  The ids array will not
     * be null and will have a length greater than zero.
     * @return the TreeModel representing the cell value sort rules, where the
     * user object of each node is a SortedItem with ids of type DataItem,
     * String (member unique names), or TupleAxis (exception rows).
     */
    @Override
    public TreeModel getSortedCellValueItems() {
        return sortedCellValueItems;
    }

    /**
     * Returns an array of ints representing how each of the items in
     * getSortedItems is to be sorted. The values of the items in this array
     * must correspond with the items returned by getSortedItems. If this
     * value is TreeNode.ASCENDING, sort the corresponding item ascending
     * using its id.  If the value is TreeNode.DESCENDING, sort the
     * corresponding item descending using its id.
     * @return array of int holding the direction each item returned by
     * getSortedItems is to be sorted.
     */
    @Override
    public int[] getSortedCellValueDirections() {
        return sortedCellValueDirections;
    }

    /**
     * Sets whether the sort should occur hierarchically or flatly.
     * @param hierarchicalSort true - the sort should be executed
     * hierarchically.
     */
    @Override
    public void setCellValueHierarchicalSort(boolean hierarchicalSort) {
        this.isCellValueHierarchicalSort = hierarchicalSort;
    }
        
    /**
     * Returns whether the sort should occur hierarchically or flatly.
     * @return true - the sort should be executed hierarchically.
     */
    @Override
    public boolean isCellValueHierarchicalSort() {
        return isCellValueHierarchicalSort;
    }

    /**
     * Specifies that the available cell values will come from the specified row and column
     * items.
     * @param available - a TreeModel representing the cell values that are available for
     * sorting, where the user object of each node is a DataItem.
     */
    public void setAvailableCellValueItems(TreeModel available) {
        availableCellValueItems = available;
    }

    /**
     * Sets the specified TreeModel to be the object returned by the getSortedLevelLabelItems()
     * method
     * @param model representing the row and column items on which sorts will occur, where the user object of each node is a DataItem or String.
     */
    @Override
    public void setSortedLevelLabelItems(TreeModel model) {
        // The model is stored as given. No check is made that its items line up with the level
        // label direction array.
        sortedLevelLabelItems = model;
    }

    /**
     * Sets the specified TreeModel to be the object returned by the
     * getSortedCellValueItems() method
     * @param model representing the cell values that are to be sorted,
     * where the user object of each node is a DataItem, String, or TupleAxis.
     */
    @Override
    public void setSortedCellValueItems(TreeModel model) {
        sortedCellValueItems = model;
    }

    /**
     * Sets the int array to be the object returned by the getSortedCellValueDirections()
     * method
     * @param directions array of int holding the direction each item returned
     * by getSortedCellValueItems is to be sorted.
     */
    @Override
    public void setSortedCellValueDirections(int[] directions) {
        // The array is kept by reference, with no copy and no length check against the sorted cell
        // value items.
        sortedCellValueDirections = directions;
    }

    /**
     * Sets the int array to be the object returned by the
     * getSortedLevelLabelDirections() method
     * @param directions array of int holding the direction each item returned by
     * getSortedLevelLabelItems is to be sorted.
     */
    @Override
    public void setSortedLevelLabelDirections(int[] directions) {
        // The array is kept by reference. Its length is expected to match the sorted level label
        // items, but this is not checked.
        sortedLevelLabelDirections = directions;
    }    
    
    /**
     * Specifies that the TreeModel is to be returned by getAvailableLevelLabelItems() method.
     */
    @Override
    public void setAvailableLevelLabelItems(TreeModel model) {
        availableLevelLabelItems = model;
    }
            
}
