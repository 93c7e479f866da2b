// Stand-in for the platform's table sorter: a table model view over another model that sorts rows by a column and can hide columns.
package com.ralnoro.graphics.silk.util.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel implements TableModelListener {

	/** sort orders returned by getSortOrder */
	public static final int ASCENDING = 0;
	public static final int DESCENDING = 1;
	public static final int UNSORTED = -1;

	private TableModel model;
	private Integer[] rows = new Integer[0];
	private int[] columns = new int[0];
	private final Set<Integer> hidden = new HashSet<Integer>();
	private int sortColumn = -1;
	private boolean ascending = true;

	public TableSorter() {
	}

	public TableSorter(TableModel model) {
		setModel(model);
	}

	public TableModel getModel() {
		return model;
	}

	public void setModel(TableModel model) {
		if (this.model != null)
			this.model.removeTableModelListener(this);
		this.model = model;
		if (model != null)
			model.addTableModelListener(this);
		rebuildColumns();
		reallocate();
		fireTableStructureChanged();
	}

	private void rebuildColumns() {
		List<Integer> l = new ArrayList<Integer>();
		for (int c = 0; model != null && c < model.getColumnCount(); c++)
			if (!hidden.contains(Integer.valueOf(c)))
				l.add(Integer.valueOf(c));
		columns = new int[l.size()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = l.get(i).intValue();
	}

	private void reallocate() {
		int n = model == null ? 0 : model.getRowCount();
		rows = new Integer[n];
		for (int i = 0; i < n; i++)
			rows[i] = Integer.valueOf(i);
		if (sortColumn >= 0)
			sort();
	}

	/** Hides a column of the underlying model. */
	public void setHiddenColumn(int modelColumn) {
		hidden.add(Integer.valueOf(modelColumn));
		rebuildColumns();
		fireTableStructureChanged();
	}

	/** Shows only the named columns of the underlying model, in model order. */
	public void setDisplayColumns(String[] names) {
		hidden.clear();
		List<String> keep = Arrays.asList(names == null ? new String[0] : names);
		for (int c = 0; model != null && c < model.getColumnCount(); c++)
			if (!keep.contains(model.getColumnName(c)))
				hidden.add(Integer.valueOf(c));
		rebuildColumns();
		fireTableStructureChanged();
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return model.getColumnName(columns[column]);
	}

	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(columns[column]);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(rows[row].intValue(), columns[column]);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(rows[row].intValue(), columns[column]);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, rows[row].intValue(), columns[column]);
	}

	/** Row of the underlying model shown at the view row. */
	public int getModelRowFromView(int viewRow) {
		return rows[viewRow].intValue();
	}

	public int getRowIndexInModel(int viewRow) {
		return getModelRowFromView(viewRow);
	}

	public int getSortColumnIndex() {
		return sortColumn;
	}

	public int getSortOrder() {
		return sortColumn < 0 ? UNSORTED : ascending ? ASCENDING : DESCENDING;
	}

	public void tableChanged(TableModelEvent e) {
		if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			rebuildColumns();
			reallocate();
			fireTableStructureChanged();
		} else {
			reallocate();
			fireTableDataChanged();
		}
	}

	/** Sorts by the (view) column; keepSelection keeps the table's selected model rows selected. */
	public void sortByColumn(JTable table, int column, boolean ascending, boolean keepSelection) {
		List<Integer> selectedModelRows = new ArrayList<Integer>();
		if (keepSelection && table != null)
			for (int r : table.getSelectedRows())
				if (r >= 0 && r < rows.length)
					selectedModelRows.add(rows[r]);
		sortByColumn(column, ascending);
		if (keepSelection && table != null) {
			table.clearSelection();
			for (int i = 0; i < rows.length; i++)
				if (selectedModelRows.contains(rows[i]))
					table.addRowSelectionInterval(i, i);
		}
	}

	public void sortByColumn(int column, boolean ascending) {
		sortColumn = column;
		this.ascending = ascending;
		sort();
		fireTableDataChanged();
	}

	private void sort() {
		if (sortColumn < 0 || sortColumn >= columns.length)
			return;
		final int c = columns[sortColumn];
		Arrays.sort(rows, new Comparator<Integer>() {
			@SuppressWarnings("unchecked")
			public int compare(Integer a, Integer b) {
				Object x = model.getValueAt(a.intValue(), c), y = model.getValueAt(b.intValue(), c);
				int r;
				if (x == null || y == null)
					r = x == null ? (y == null ? 0 : -1) : 1;
				else if (x instanceof Comparable && x.getClass().isInstance(y))
					r = ((Comparable<Object>) x).compareTo(y);
				else
					r = x.toString().compareTo(y.toString());
				return ascending ? r : -r;
			}
		});
	}
}
