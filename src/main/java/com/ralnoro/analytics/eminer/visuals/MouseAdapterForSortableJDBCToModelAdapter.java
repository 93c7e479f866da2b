/*
 * Sorts a TableView whose model is a SortableJDBCToModelAdapter, either from a left click on a
 * column header or from sortSelectedColumns. Each sort runs inside a ProcessRunner that shows a
 * sorting message. It sorts the adapter itself, or, when the data is in a temporary library or a
 * sorter already exists, a SortableTableModelAdapter installed as the view's model. Header clicks
 * sort by one column and flip its direction, while the command path re-applies the columns and
 * directions already set.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.swing.visuals.tableview.TableViewUtil;
import com.ralnoro.table.SortableInterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Provides the sort methods to sort the <code>TableView</code> instance's 
 * table model, a <code>SortableJDBCToModelAdapter</code> instance.
 * 
 * @see SortableJDBCToModelAdapterListener
 * @see SortableJDBCToModelAdapter
 */

public class MouseAdapterForSortableJDBCToModelAdapter extends MouseAdapter implements SortableJDBCToModelAdapterListener {
	private SortableTableModelAdapter tableSorter;
	private TableView                 tableView;
	private SortableJDBCToModelAdapter tableModel;

	/**
	 * When true, sorts go through tableSorter instead of directly through tableModel.
	 */
	private boolean doesTableExistInTemporaryLibrary = false;

	/**
	 * Header column name captured on mouse press; a drag clears it, so dragging a column to
	 * reorder it does not also sort.
	 */
	private String columnName = null;
	/**
	 * Constructs a MouseAdapterForSortableJDBCToModelAdapter using a <code>TableView</code>
	 * and a <code>SortableJDBCToModelAdapter</code>.
	 * 
	 * @param tableView     a <code>TableView</code> instance.
	 * @param tableModel    a <code>SortableJDBCToModelAdapter</code> instance, which is a 
	 *                      model of the <code>TableView</code>.
	 * @param doesTableExistInTemporaryLibrary
	 *                      whether the data table exists in a temporary library. If true 
	 *			            <code>tableModel</code> is not sorted directly but through a
	 *			            <code>SortableTableModelAdapter</code>.
	 */
	public MouseAdapterForSortableJDBCToModelAdapter(TableView tableView, 
			SortableJDBCToModelAdapter tableModel, 
			boolean doesTableExistInTemporaryLibrary) {
		this.tableView = tableView;
		this.tableModel = tableModel;
		this.doesTableExistInTemporaryLibrary = doesTableExistInTemporaryLibrary;
		tableModel.addSortableJDBCToModelAdapterListener(this);
	}
	public void mouseDragged (MouseEvent event) {
		columnName = null;
	}

	public void mousePressed (MouseEvent event) {
		int columnIndex = tableView.getTableHeader().columnAtPoint(event.getPoint());
		columnName = tableView.getColumnName(columnIndex);
	}

	public void mouseReleased (MouseEvent event) {
		int columnIndex = tableView.getTableHeader().columnAtPoint(event.getPoint());
		String columnNameAtRelease = tableView.getColumnName(columnIndex);
		// A sort happens only for the left button, and only when press and release land on the
		// same column name.
		if (SwingUtilities.isLeftMouseButton(event)) {
			if (columnNameAtRelease != null && columnName != null) {
				if (columnNameAtRelease.equals(columnName)) {
					int col = tableView.convertColumnIndexToModel(tableView.getTableHeader().columnAtPoint(event.getPoint()));
					sortTableView(col, true);
				}
			}
		}
	}
	/**
	 * Runs the sort through ProcessRunner with the sorting message over tableView; any Throwable
	 * goes to ExceptionHandler with its message.
	 */
	private void sortTableView(final int col, final boolean isMouseEvent) {
		com.ralnoro.analytics.spkviewer.visuals.Process process = new com.ralnoro.analytics.spkviewer.visuals.Process () {
			public void run () throws Throwable {
				sortWithWaitWindowOn(col, isMouseEvent); 
			}
		};
		com.ralnoro.analytics.spkviewer.visuals.ProcessRunner pr = new com.ralnoro.analytics.spkviewer.visuals.ProcessRunner(process,
				RB.getString("message.sorting.txt"), 
		        tableView);
		try {
			pr.runProcess();
		} catch (Throwable e) {
			ExceptionHandler.handle(e.getMessage());
		}
	}
	private void sortWithWaitWindowOn(int col, boolean isMouseEvent) {
		String columnName = TableViewUtil.getColumnName(tableModel, col);
		SortableInterface sortableInterface = null;
		if (tableSorter == null && !doesTableExistInTemporaryLibrary) {
			// sort the model itself, marking the call as coming from outside the sort command
			tableModel.setIsSortInvokedFromAnExplicitCallByAnOutsideObjectOtherThanSortCommandObject(true);
			sortableInterface = tableModel;
		} else {
			// The sorter is created once and reused, and it is installed as the view's model only
			// when it is not already.
			if (tableSorter == null) {
				tableSorter = new SortableTableModelAdapter(tableModel);
			}
			if (tableView.getModel() != tableSorter) {
				tableView.setModel (tableSorter);
			}
			columnName = TableViewUtil.getColumnName(tableSorter, col);
			String[] columns = tableSorter.getSortedColumns();
			// An empty sorted-column list means no prior sort, so the clicked column goes through
			// sortColumn and the direction logic below is skipped; a null list falls through.
			if (columns != null && columns.length == 0) {
				tableSorter.sortColumn(columnName);
				return;
			}
			sortableInterface = tableSorter;
		}
		sort(sortableInterface, columnName, tableView, isMouseEvent);
	}
	private static void sort(SortableInterface tableModel, String columnName, 
			TableView tableView, boolean isMouseEvent) {
		// Nothing happens when the model reports that sorting is not allowed.
		if (tableModel.isSortAllowed()) {
			String[] columns = tableModel.getSortedColumns();
			int[] directions = tableModel.getSortedDirections();
			if (isMouseEvent) {
				sortInResponseToMouseEvent(tableModel, columnName, tableView,
						columns, directions);
			} else {
				sortInResponseToSortCommand(tableModel, columnName, tableView,
						columns, directions);
			}
		}
	}

	private static void sortInResponseToMouseEvent(SortableInterface tableModel, 
			String columnName, TableView tableView, 
			String[] columns, int[] directions) {
		// Direction starts at 0 and becomes 1 only when the column is already sorted with
		// direction 0, so repeated clicks alternate 0, 1, 0. The new sort lists only this one
		// column, replacing any multi-column sort.
		int direction = 0;
		if (columnName != null && columns != null && directions != null
				&& columns.length == directions.length) {
			for (int i = 0; i < columns.length; i++) {
				if (columnName.equals (columns[i])) {
					// toggle the direction of an already sorted column
					if (directions[i] == 0) {
						direction = 1;
					} 
					break;
				}
			}
		}
		List newColumns = new ArrayList();
		List newDirections = new ArrayList();
		newColumns.add (columnName);
		newDirections.add (direction);
		int size = newDirections.size();
		int[] ndirections = new int[size];
		for (int i = 0; i < size; i++) {
			ndirections[i] = ((Integer)newDirections.get(i)).intValue();
		}
		try {
			// An active cell edit is cancelled before rows move, and the selection is cleared
			// afterwards because it would refer to the old row order.
			if (tableView.isEditing()) {
				tableView.getCellEditor().cancelCellEditing ();
			}
			tableModel.sort ((String[])newColumns.toArray(new String[0]), 
					ndirections);
			tableView.clearSelection ();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private static void sortInResponseToSortCommand(SortableInterface tableModel, 
			String columnName, TableView tableView, 
			String[] columns, int[] directions) {
		try {
			if (tableView.isEditing()) {
				tableView.getCellEditor().cancelCellEditing ();
			}
			// Re-applies the model's current columns and directions unchanged.
			tableModel.sort (columns, directions);
			tableView.clearSelection ();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	public void sortSelectedColumns(){
		int col = tableView.getCurrentColumn();
		// A negative current column means none is selected, so nothing is sorted.
		if (col >= 0){
			sortTableView(col, false);
		}
	}
}
