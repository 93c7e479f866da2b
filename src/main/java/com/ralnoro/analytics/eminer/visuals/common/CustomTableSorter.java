package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by a column, without changing that
 * model. A click on a column header of the table sorts by that column, ascending; a second click
 * on the same column sorts it descending. Numbers sort as numbers, text by the collator of the
 * locale, empty cells first.
 */
public class CustomTableSorter extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;

	private TableModel _model;
	/**
	 * View row i shows model row _rows[i]; the array always holds each model row exactly once.
	 */
	private Integer[] _rows = new Integer[0];
	private int _sortColumn = -1;
	private boolean _ascending = true;
	private Icon _ascendingIcon;
	private Icon _descendingIcon;
	private Icon _unsortedIcon;

	public CustomTableSorter() {
	}

	public CustomTableSorter(TableModel model) {
		setModel(model);
	}

	/** Sets the model whose rows are shown. */
	public void setModel(TableModel model) {
		if (_model != null)
			_model.removeTableModelListener(this);
		_model = model;
		if (_model != null)
			_model.addTableModelListener(this);
		reindex();
		// The structure is reported as changed because the new model may have other columns.
		fireTableStructureChanged();
	}

	public TableModel getModel() {
		return _model;
	}

	private void reindex() {
		// Without a model there are no rows.
		int n = (_model == null) ? 0 : _model.getRowCount();
		_rows = new Integer[n];
		for (int i = 0; i < n; i++)
			_rows[i] = Integer.valueOf(i);
		// A sort column the model no longer has is kept but not applied, so the rows stay in model
		// order.
		if (_sortColumn >= 0 && _model != null && _sortColumn < _model.getColumnCount())
			sort();
	}

	private void sort() {
		final int column = _sortColumn;
		final Collator collator = Collator.getInstance();
		Arrays.sort(_rows, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				int r = compareValues(_model.getValueAt(a.intValue(), column), _model.getValueAt(b.intValue(), column), collator);
				// Ties fall back to model row order. Descending negates the whole result, ties
				// included: equal values in model rows 0 and 2 show as 0, 2 ascending and as 2, 0
				// descending.
				if (r == 0)
					r = a.compareTo(b);
				return _ascending ? r : -r;
			}
		});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static int compareValues(Object x, Object y, Collator collator) {
		// Null and "" count as equal and come first in ascending order, last in descending.
		if (x == null || "".equals(x))
			return (y == null || "".equals(y)) ? 0 : -1;
		if (y == null || "".equals(y))
			return 1;
		// Numbers of different classes are compared as doubles, so Integer 3 sorts before Long 10.
		if (x instanceof Number && y instanceof Number)
			return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
		// Strings are left to the collator. Other Comparables use compareTo only when both values
		// have the same class.
		if (x instanceof Comparable && x.getClass() == y.getClass() && !(x instanceof String))
			return ((Comparable) x).compareTo(y);
		// Mixed or non-comparable values are compared by their text.
		return collator.compare(x.toString(), y.toString());
	}

	/** Sorts the rows by the column. */
	public void sortByColumn(int column, boolean ascending) {
		_sortColumn = column;
		_ascending = ascending;
		reindex();
		fireTableDataChanged();
	}

	/** The column the rows are sorted by, or -1. */
	public int getSortColumn() {
		return _sortColumn;
	}

	public boolean isAscending() {
		return _ascending;
	}

	/** The row of the model shown at the row of this sorter. */
	public int getModelRow(int row) {
		// Throws ArrayIndexOutOfBoundsException for a row outside 0 to getRowCount() - 1.
		return _rows[row].intValue();
	}

	/**
	 * Makes a click on a column header of the table sort by that column. The icons are those the
	 * header shows for an ascending, descending and unsorted column; any may be null.
	 */
	public void addMouseListenerToHeaderInTable(final JTable table, Icon ascending, Icon descending, Icon unsorted) {
		_ascendingIcon = ascending;
		_descendingIcon = descending;
		_unsortedIcon = unsorted;
		table.setColumnSelectionAllowed(false);
		final JTableHeader header = table.getTableHeader();
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1)
					return;
				TableColumnModel columnModel = table.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				if (viewColumn < 0)
					return;
				int column = table.convertColumnIndexToModel(viewColumn);
				// A new column starts ascending. A repeated click on the same column flips between
				// ascending and descending.
				boolean ascendingOrder = (column != _sortColumn) || !_ascending;
				// Editing stops before the rows move, so the typed value lands in the model row it
				// was typed in.
				if (table.isEditing() && table.getCellEditor() != null)
					table.getCellEditor().stopCellEditing();
				sortByColumn(column, ascendingOrder);
				header.repaint();
			}
		});
	}

	/** The icon the header shows for the column: ascending, descending or unsorted. */
	public Icon getHeaderIcon(int column) {
		if (column != _sortColumn)
			return _unsortedIcon;
		return _ascending ? _ascendingIcon : _descendingIcon;
	}

	public int getRowCount() {
		return _rows.length;
	}

	public int getColumnCount() {
		return (_model == null) ? 0 : _model.getColumnCount();
	}

	public String getColumnName(int column) {
		return _model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return _model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return _model.getValueAt(getModelRow(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return _model.isCellEditable(getModelRow(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		_model.setValueAt(value, getModelRow(row), column);
	}

	/**
	 * Every model change rebuilds and re-sorts all rows. A header-row event means the columns
	 * changed.
	 */
	public void tableChanged(TableModelEvent e) {
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			reindex();
			fireTableStructureChanged();
		} else {
			reindex();
			fireTableDataChanged();
		}
	}
}
