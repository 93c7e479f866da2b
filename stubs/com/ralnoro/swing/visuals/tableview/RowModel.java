// Stand-in for the platform's table row model: the order in which a table view shows its model rows; rows can be moved in the view and the moves cleared.
package com.ralnoro.swing.visuals.tableview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.table.TableModel;

public class RowModel extends RowSorter<TableModel> {

	private final TableModel model;
	/** view row to model row */
	private final List<Integer> order = new ArrayList<Integer>();

	public RowModel(TableModel model) {
		this.model = model;
		reset();
	}

	private void reset() {
		order.clear();
		for (int i = 0; i < model.getRowCount(); i++)
			order.add(Integer.valueOf(i));
	}

	private int[] mapping() {
		int[] m = new int[order.size()];
		for (int i = 0; i < m.length; i++)
			m[i] = order.get(i).intValue();
		return m;
	}

	/** Moves the row shown at view index from to view index to. */
	public void moveRow(int from, int to) {
		if (from < 0 || from >= order.size() || to < 0 || to >= order.size() || from == to)
			return;
		int[] old = mapping();
		order.add(to, order.remove(from));
		fireRowSorterChanged(old);
	}

	/** Shows the rows in model order again. */
	public void clearRowMoves() {
		int[] old = mapping();
		reset();
		fireRowSorterChanged(old);
	}

	public TableModel getModel() {
		return model;
	}

	public void toggleSortOrder(int column) {
	}

	public int convertRowIndexToModel(int index) {
		if (index < 0 || index >= order.size())
			throw new IndexOutOfBoundsException("Invalid index " + index);
		return order.get(index).intValue();
	}

	public int convertRowIndexToView(int index) {
		return order.indexOf(Integer.valueOf(index));
	}

	public void setSortKeys(List<? extends SortKey> keys) {
	}

	public List<? extends SortKey> getSortKeys() {
		return Collections.<SortKey> emptyList();
	}

	public int getViewRowCount() {
		return order.size();
	}

	public int getModelRowCount() {
		return model.getRowCount();
	}

	public void modelStructureChanged() {
		allRowsChanged();
	}

	public void allRowsChanged() {
		int[] old = mapping();
		reset();
		fireRowSorterChanged(old);
	}

	public void rowsInserted(int firstRow, int endRow) {
		int[] old = mapping();
		int n = endRow - firstRow + 1;
		for (int i = 0; i < order.size(); i++)
			if (order.get(i).intValue() >= firstRow)
				order.set(i, Integer.valueOf(order.get(i).intValue() + n));
		for (int r = firstRow; r <= endRow; r++)
			order.add(Integer.valueOf(r));
		fireRowSorterChanged(old);
	}

	public void rowsDeleted(int firstRow, int endRow) {
		int[] old = mapping();
		int n = endRow - firstRow + 1;
		List<Integer> kept = new ArrayList<Integer>();
		for (Integer i : order) {
			int v = i.intValue();
			if (v < firstRow)
				kept.add(i);
			else if (v > endRow)
				kept.add(Integer.valueOf(v - n));
		}
		order.clear();
		order.addAll(kept);
		fireRowSorterChanged(old);
	}

	public void rowsUpdated(int firstRow, int endRow) {
	}

	public void rowsUpdated(int firstRow, int endRow, int column) {
	}
}
