// Stand-in for the platform's table view: a JTable whose rows can be moved in the view (through its row model) and that knows its current column.
package com.ralnoro.swing.visuals.tableview;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableView extends JTable {

	private static final long serialVersionUID = 1L;
	private RowModel rowModel;

	public TableView() {
	}

	public TableView(TableModel model) {
		super(model);
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		if (rowModel != null) {
			rowModel = null;
			setRowSorter(null);
		}
	}

	/** The row order of the view; installed on first use. */
	public RowModel getRowModel() {
		if (rowModel == null || rowModel.getModel() != getModel()) {
			int[] selected = getSelectedRows();
			for (int i = 0; i < selected.length; i++)
				selected[i] = convertRowIndexToModel(selected[i]);
			rowModel = new RowModel(getModel());
			setRowSorter(rowModel);
			// installing the row model clears the selection: select the same rows again
			for (int r : selected) {
				int v = convertRowIndexToView(r);
				if (v >= 0)
					addRowSelectionInterval(v, v);
			}
		}
		return rowModel;
	}

	/** Moves the row shown at view index from to view index to, keeping it selected if it was. */
	public void moveRow(int from, int to) {
		boolean selected = isRowSelected(from);
		getRowModel().moveRow(from, to);
		if (selected)
			addRowSelectionInterval(to, to);
	}

	/** The column (view index) of the lead selection, or -1. */
	public int getCurrentColumn() {
		int c = getColumnModel().getSelectionModel().getLeadSelectionIndex();
		if (c < 0 || c >= getColumnCount())
			c = getSelectedColumn();
		return c;
	}
}
