package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps the columns of a table as wide as their header and their widest cell, and can set each
 * row's height to its tallest cell. Once made it watches the table: the widths are worked out
 * again when the table is resized or its data change.
 */
public class TableColumnAdjuster implements ComponentListener, TableModelListener {

	/** The room added to each column beside its content. */
	private static final int SPACING = 6;
	/** Cells beyond this many rows are not measured, to keep large tables fast. */
	private static final int MAX_ROWS_MEASURED = 1000;

	private final JTable _table;

	public TableColumnAdjuster(JTable table) {
		_table = table;
		_table.addComponentListener(this);
		// Only the model present now is watched; a model set on the table later is not.
		if (_table.getModel() != null)
			_table.getModel().addTableModelListener(this);
		adjustColumns();
	}

	/** Sets each column to the width of its header or its widest cell. */
	public void adjustColumns() {
		TableColumnModel tcm = _table.getColumnModel();
		for (int i = 0; i < tcm.getColumnCount(); i++)
			adjustColumn(i);
	}

	private void adjustColumn(int column) {
		TableColumn tableColumn = _table.getColumnModel().getColumn(column);
		// Columns that cannot be resized keep their width.
		if (!tableColumn.getResizable())
			return;
		int width = Math.max(headerWidth(column), dataWidth(column));
		// Example: a header of 40 and a widest cell of 85 give 91, then the width is clamped to
		// the column's minimum and maximum.
		width = Math.max(width + SPACING, tableColumn.getMinWidth());
		width = Math.min(width, tableColumn.getMaxWidth());
		JTableHeader header = _table.getTableHeader();
		// Marking the column as the one being resized makes the table's layout keep the new width
		// for it rather than spread it over the other columns.
		if (header != null)
			header.setResizingColumn(tableColumn);
		tableColumn.setPreferredWidth(width);
		tableColumn.setWidth(width);
	}

	private int headerWidth(int column) {
		TableColumn tableColumn = _table.getColumnModel().getColumn(column);
		Object value = tableColumn.getHeaderValue();
		TableCellRenderer renderer = tableColumn.getHeaderRenderer();
		if (renderer == null && _table.getTableHeader() != null)
			renderer = _table.getTableHeader().getDefaultRenderer();
		if (renderer == null)
			return 0;
		// Row -1 asks the renderer for the header cell.
		Component c = renderer.getTableCellRendererComponent(_table, value, false, false, -1, column);
		return c.getPreferredSize().width;
	}

	private int dataWidth(int column) {
		int width = 0;
		// Only the first MAX_ROWS_MEASURED rows are measured, so a wider cell further down can be
		// cut off.
		int rows = Math.min(_table.getRowCount(), MAX_ROWS_MEASURED);
		for (int row = 0; row < rows; row++) {
			TableCellRenderer renderer = _table.getCellRenderer(row, column);
			Component c = _table.prepareRenderer(renderer, row, column);
			width = Math.max(width, c.getPreferredSize().width + _table.getIntercellSpacing().width);
		}
		return width;
	}

	/** Sets each row's height to the height of its tallest cell. */
	public void applyRowHeight() {
		int rows = _table.getRowCount();
		for (int row = 0; row < rows; row++) {
			// Rows beyond MAX_ROWS_MEASURED get the table's default row height.
			int height = _table.getRowHeight();
			if (row < MAX_ROWS_MEASURED) {
				height = 0;
				for (int column = 0; column < _table.getColumnCount(); column++) {
					Component c = _table.prepareRenderer(_table.getCellRenderer(row, column), row, column);
					height = Math.max(height, c.getPreferredSize().height);
				}
				// At least 16 pixels, even when every cell is empty or smaller.
				height = Math.max(height, 16);
			}
			// The height is set only when it differs, avoiding a relayout for each unchanged row.
			if (_table.getRowHeight(row) != height)
				_table.setRowHeight(row, height);
		}
	}

	public void componentResized(ComponentEvent e) {
		adjustColumns();
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
		adjustColumns();
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void tableChanged(TableModelEvent e) {
		// Header-row events are ignored. The adjustment is queued so it runs after the table has
		// taken in the change.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			return;
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				adjustColumns();
			}
		});
	}
}
