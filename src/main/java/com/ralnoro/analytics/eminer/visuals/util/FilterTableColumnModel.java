package com.ralnoro.analytics.eminer.visuals.util;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A table column model whose columns can be hidden and shown again. The visible columns are the
 * ones of the model (tableColumns); allTableColumns holds every column, hidden ones included, in
 * the order they are shown in when visible.
 */
public class FilterTableColumnModel extends DefaultTableColumnModel
{
    private static final long serialVersionUID = 1L;

    /** Every column of the model, visible or not, in display order. */
    protected Vector<TableColumn> allTableColumns = new Vector<TableColumn>();

    public FilterTableColumnModel()
    {
    }

    /**
     * Shows or hides a column. A column shown again takes its place among the visible columns
     * by its position in allTableColumns.
     */
    public void setColumnVisible(TableColumn column, boolean visible)
    {
        // A hidden column stays in allTableColumns, which is what lets it be shown again in its
        // place.
        if (!visible) {
            if (tableColumns.contains(column))
                super.removeColumn(column);
            return;
        }
        if (tableColumns.contains(column))
            return;
        // the number of visible columns that come before it in the full list is its place
        int visibleIndex = 0;
        for (TableColumn c : allTableColumns) {
            if (c == column)
                break;
            if (tableColumns.contains(c))
                visibleIndex++;
        }
        // For example, with all columns A,B,C,D and visible A,D, showing C gives visibleIndex 1 (A
        // is counted, B is hidden). C is added at index 2 and moved to 1, which makes A,C,D.
        super.addColumn(column);
        int last = tableColumns.size() - 1;
        if (visibleIndex < last)
            super.moveColumn(last, visibleIndex);
    }

    /** Shows every column, each in its place. */
    public void showAllColumns()
    {
        // The loop runs over a copy, so listeners may change the list while columns are shown.
        for (TableColumn c : new Vector<TableColumn>(allTableColumns))
            setColumnVisible(c, true);
    }

    /** Adds a visible column at the end. */
    @Override
    public void addColumn(TableColumn column)
    {
        allTableColumns.add(column);
        // allTableColumns is updated before the superclass fires its column-added event.
        super.addColumn(column);
    }

    /** Removes a column for good (not only from view). */
    @Override
    public void removeColumn(TableColumn column)
    {
        allTableColumns.remove(column);
        if (tableColumns.contains(column))
            super.removeColumn(column);
    }

    /**
     * Moves a visible column, and moves it the same way among all columns so that it keeps its
     * place when columns are hidden and shown.
     */
    @Override
    public void moveColumn(int columnIndex, int newIndex)
    {
        // Both indexes are checked before any lookup, so a bad move leaves allTableColumns
        // untouched.
        if (columnIndex < 0 || columnIndex >= tableColumns.size() || newIndex < 0 || newIndex >= tableColumns.size())
            throw new IllegalArgumentException("moveColumn() - Index out of range");
        if (columnIndex != newIndex) {
            TableColumn from = tableColumns.get(columnIndex);
            TableColumn to = tableColumns.get(newIndex);
            int allFrom = allTableColumns.indexOf(from);
            int allTo = allTableColumns.indexOf(to);
            // For example, with all A,B,C and visible A,C, moving 1 to 0 takes C out of index 2
            // and puts it at 0, which makes C,A,B. The full list is reordered only when both
            // columns are in it.
            if (allFrom >= 0 && allTo >= 0) {
                allTableColumns.remove(allFrom);
                allTableColumns.add(allTo, from);
            }
        }
        super.moveColumn(columnIndex, newIndex);
    }
}
