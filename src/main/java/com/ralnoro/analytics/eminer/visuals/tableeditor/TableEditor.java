package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.SortButtonRenderer;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.tableview.RowModel;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The table of the table editor: shows a TableEditorDataModel with one editing cell per column
 * (chosen by ColumnDataCell.newInstance from the column's descriptor) and sort buttons in the
 * header. It remembers the rows selected before an edit, so that one edit can be applied to all
 * of them, and whether any column wraps its text (rows are then made taller).
 */
public class TableEditor extends TableView
{
	private static final long serialVersionUID = 1L;

	private TableEditorDataModel _tableModel;
	private SASService _sas;
	private SortButtonRenderer _headerRenderer = new SortButtonRenderer();
	private List<ColumnDataCell> _cells = new ArrayList<ColumnDataCell>();
	private int[] _prevRows = null;
	private boolean _columnWidthChanged = false;
	private boolean _anyColumnWrapped = false;

	public TableEditor(TableEditorDataModel model, SASService sas)
	{
		super(model);
		_tableModel = model;
		_sas = sas;
		// Several rows can be selected, so that one edit can be applied to all of them.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setupTableColumns();
	}

	private void setupTableColumns()
	{
		TableEditorModel cm = _tableModel.getColumnMetadata();
		// Without column metadata, every column keeps the table's default renderer and editor, and
		// has no sort header.
		if (cm == null)
			return;
		TableColumnModel tcm = getColumnModel();
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn tc = tcm.getColumn(i);
			// The model index is used, because view columns may be in another order.
			ColumnDescriptor cd = cm.getColumnDescriptor(tc.getModelIndex());
			// A column without a descriptor keeps the defaults and no sort button.
			if (cd == null)
				continue;
			ColumnDataCell cell = ColumnDataCell.newInstance(this, cm, cd);
			// The same cell object both draws and edits the column.
			tc.setCellRenderer(cell);
			tc.setCellEditor(cell);
			_cells.add(cell);
			tc.setHeaderRenderer(_headerRenderer);
		}
	}

	/**
	 * The format of a column of a data set of the editor's session, or null when it has none.
	 */
	public String getFormatName(String datasetName, String columnName)
	{
		return VisualUtilities.getFormatName(datasetName, columnName, _sas);
	}

	/** The rows that were selected before the current edit started. */
	public int[] getPreviousRows()
	{
		return _prevRows;
	}

	public void setPreviousRows(int[] prevRows)
	{
		_prevRows = prevRows;
	}

	/** Whether a column was resized since the row heights were last fitted. */
	public boolean getColumnWidthChanged()
	{
		return _columnWidthChanged;
	}

	public void setColumnWidthChanged(boolean changed)
	{
		_columnWidthChanged = changed;
	}

	/** Whether any column wraps its text in several lines. */
	public boolean isAnyColumnWrapped()
	{
		return _anyColumnWrapped;
	}

	public void setAnyColumnWrapped(boolean wrapped)
	{
		_anyColumnWrapped = wrapped;
	}

	/** The width of the cells (all columns), for printing. */
	public int getCellAreaWidth()
	{
		return getColumnModel().getTotalColumnWidth();
	}

	/** The height of the cells (all rows), for printing. */
	public int getCellAreaHeight()
	{
		int height = 0;
		// Rows are summed one by one, because wrapped columns can make rows of different heights.
		for (int r = 0; r < getRowCount(); r++)
			height += getRowHeight(r);
		return height;
	}

	/**
	 * Sorts the rows in the view (not in the model) by the column of the given name: the rows
	 * are moved in the row model, so that the order can be changed further by hand.
	 */
	public void sort(String columnName, boolean desc)
	{
		// Ends an edit first, so the edited value is in the model before it is compared and no
		// editor stays on a row that moves.
		if (isEditing())
			getCellEditor().stopCellEditing();
		int column = findColumn(columnName);
		if (column < 0)
			return;
		RowModel rows = getRowModel();
		int count = rows.getViewRowCount();
		// the model rows in the order they should be shown; a stable sort keeps the current
		// order of equal values
		List<Integer> order = new ArrayList<Integer>(count);
		for (int v = 0; v < count; v++)
			order.add(Integer.valueOf(rows.convertRowIndexToModel(v)));
		final int col = column;
		final boolean descending = desc;
		java.util.Collections.sort(order, new java.util.Comparator<Integer>() {
			public int compare(Integer a, Integer b)
			{
				// a and b are model rows, so the values are read from the model directly.
				int c = compareValues(_tableModel.getValueAt(a.intValue(), col), _tableModel.getValueAt(b.intValue(), col));
				return descending ? -c : c;
			}
		});
		// The selection is of view rows, which are about to move.
		clearSelection();
		// Each target place takes its row in turn; places before it are already final.
		for (int target = 0; target < count; target++) {
			// The view index is found anew each time, since every move shifts the rows between
			// from and target. For example, for the order model 1, 2, 0 over view 0, 1, 2: row 1
			// goes up to 0, then row 2 goes up to 1, and row 0 is already last.
			int from = rows.convertRowIndexToView(order.get(target).intValue());
			if (from != target)
				rows.moveRow(from, target);
		}
		_tableModel.setSortedColumnId(columnName);
		// -1 for descending, 1 for ascending.
		_tableModel.setSortOrder(desc ? -1 : 1);
		// Redraws the header, so the sort buttons show the new sort column and direction.
		getTableHeader().repaint();
	}

	private int findColumn(String columnName)
	{
		TableEditorModel cm = _tableModel.getColumnMetadata();
		// Returns a model index, which sort then reads through getValueAt.
		for (int i = 0; i < _tableModel.getColumnCount(); i++) {
			ColumnDescriptor cd = cm == null ? null : cm.getColumnDescriptor(i);
			// A column without a descriptor is matched on its raw name.
			String name = cd != null ? cd.getName() : _tableModel.getRawColumnName(i);
			if (name != null && name.equals(columnName))
				return i;
		}
		return -1;
	}

	private static int compareValues(Object a, Object b)
	{
		// Nulls come first in ascending order.
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		// Number values compare by value, so 9 comes before 10.
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		String sa = a.toString().trim();
		String sb = b.toString().trim();
		Double da = parseNumber(sa);
		Double db = parseNumber(sb);
		// Text that parses as a number compares as a number, so "9" comes before "10" and not
		// after it as text would.
		if (da != null && db != null)
			return Double.compare(da.doubleValue(), db.doubleValue());
		if (da != null || db != null)
			return da != null ? -1 : 1;
		return sa.compareToIgnoreCase(sb);
	}

	private static Double parseNumber(String s)
	{
		try {
			// parseDouble also takes text such as "NaN", "1e3" or "2d", so it counts as a number;
			// Double.compare puts NaN after all other numbers.
			return Double.valueOf(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
