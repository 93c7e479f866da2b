// Stand-in for the platform's sortable table model contract: sorts by column names and directions (0 ascending, 1 descending) and reports the current sort.
package com.ralnoro.table;

public interface SortableInterface {

	int ASC_ORDER = 0;
	int DESC_ORDER = 1;

	void sort(String[] columnIDs, int[] sortDirections) throws SortException;

	boolean isSortAllowed();

	boolean isColumnSortable(String columnID);

	String[] getSortedColumns();

	int[] getSortedDirections();
}
