package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.table.SortException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EventListener;

import javax.swing.event.TableModelEvent;

/**
 * Table model over a SAS result set that sorts by resubmitting the select query with an ORDER BY
 * clause.
 */
public class SortableJDBCToModelAdapter extends JDBCToTableModelAdapter {
	
	private String selectQuery;
	private String[] sortedColumns;
	private int[] sortDirections;
	private SASService sas;

	/**
	 * True only while the result set is being replaced; reads then take the class lock to wait for
	 * the switch.
	 */
	private boolean resultSetSwitching = false;
	
	private boolean isSortInvokedFromAnExplicitCallByAnOutsideObjectOtherThanSortCommandObject = false;
	
	public SortableJDBCToModelAdapter(SASService sas, ResultSet resultset, String selectQuery) {
		super(resultset);

		this.selectQuery = selectQuery;
		this.sas = sas;
		this.sortedColumns = new String[0];
		this.sortDirections = new int[0];
	}

	public Object getValueAt(int row, int col) {
		if (resultSetSwitching) {
			Object valueAt;
			// prevent a deadlock while switching from one result set to another
			synchronized (SortableJDBCToModelAdapter.class) {
				valueAt = super.getValueAt(row, col);
			}
			return valueAt;
		}

		return super.getValueAt(row, col);
	}

	/**
	 * Records the columns and directions to sort on. When invoked explicitly from
	 * an outside object the sort query is submitted; otherwise listeners are told
	 * via sortSelectedColumns().
	 * @param columnNames selected columns
	 * @param direction directions of the columns indicating associated sort order.
	 */	
	public void sort(String[] columnNames, int[] direction) throws SortException {
		
		this.setNewColumnsAndDirections(columnNames, direction);
		
		if (this.isSortInvokedFromAnExplicitCallByAnOutsideObjectOtherThanSortCommandObject) {
			this.updateSortQueryAndSort(columnNames, direction);
		}
		else {
			fireModelSortEvent();
		}
	}


	/** Keeps copies of the columns and directions being sorted, so that
	 *  they can be queried later.
	 */
	private void setNewColumnsAndDirections(String[] columnNames, int[] direction) {
		// Copies are kept, so later changes to the caller's arrays do not affect the recorded
		// sort.
		this.sortedColumns = new String [columnNames.length];
		System.arraycopy(columnNames, 0, this.sortedColumns, 0, columnNames.length);
		this.sortDirections = new int[direction.length];
		System.arraycopy(direction, 0, this.sortDirections, 0, direction.length);		
	}
	
	private void updateSortQueryAndSort(String[] columnNames, int[] direction) throws SortException {
		// The explicit flag is reset first, so each explicit sort needs the flag set again.
		this.setIsSortInvokedFromAnExplicitCallByAnOutsideObjectOtherThanSortCommandObject(false);

		if (columnNames.length != direction.length) {
			throw new SortException();
		}

		// Directions must be 0 (ascending) or 1 (descending)
		for (int i = 0; i < direction.length - 1; i++) {
			// The last direction is not checked; any value other than 0 there gives DESC.
			if (direction[i] != 0 && direction[i] != 1) {
				throw new SortException();
			}
		}

		this.createAndSubmitSortQuery(columnNames, direction);

	}

	private void createAndSubmitSortQuery (String[] columnNames, int[] direction) 
	throws SortException {

		StringBuffer sql = new StringBuffer();

		for (int i = 0; i < columnNames.length; i++) {
			String columnName = columnNames[i];
			// Null or empty names are skipped, so a blank column adds nothing to the ORDER BY.
			if (columnName == null || columnName.length() <= 0) {
				// no column was specified
				continue;
			}

			if (sql.length() != 0) {
				sql.append(", ");
			}

			if (this.isSortColumnNamesQuoted()) {
				sql.append(this.quoteSortColumnName(columnNames[i]));
			}
			else {
				sql.append(columnNames[i]);
			}
			sql.append(' ');

			if (direction[i] == 0) {
				sql.append("ASC");
			} else {
				sql.append("DESC");
			}
		}

		// Do we have anything?
		if (sql.length() == 0) {
			// No ORDER BY must be specified.
			// We need to re-init with the original select query
			this.maxRowsFound = false;
			this.currentMaxRowCount = 0;
			this.initialized = false;
			this.init(); // Will re-init with the original select query

			return;
		}

		this.init();
		sql.insert(0, " ORDER BY ");
		
		String orderClause = sql.toString();

		// For example, columns {"A","B"} with directions {0,1} append " ORDER BY 'A'N ASC, 'B'N
		// DESC" when names are quoted.
		queryStatement = this.selectQuery + orderClause;

		try {
			ResultSet tempResultSet = null;
			
			// Any service other than a workspace is replaced with a session from the active
			// project, and that session is ended in the finally block.
			if(!(sas instanceof MiningWorkspace)) {
				sas = Main.getActiveProject().beginSASSession();
			}
			
			try {
				resultSetSwitching = true;
				// prevent a deadlock while switching from one result set to another
				synchronized (SortableJDBCToModelAdapter.class) {
					// The old result set is closed before the new query is sent, inside the same
					// lock readers use.
					if (result != null) {
						result.close();
						result = null;
					}

					tempResultSet = sas.submitSQLQuery(queryStatement);
					result = tempResultSet;

					if (result != null) {
						this.meta = result.getMetaData();
						resultSetType = result.getType();
						forwardOnly = (resultSetType == ResultSet.TYPE_FORWARD_ONLY);
						readOnly = (result.getConcurrency() == ResultSet.CONCUR_READ_ONLY);
						rowNumber = 0;
						this.initialized = true;
						this.rowCount = -1;
						this.isRowCountKnown = false;
						this.maxRowsFound = false;
						this.currentMaxRowCount = 0;
					}
				}
			}
			catch (ApplicationException e) {
				ExceptionHandler.handle( e.getMessage() );
			}
			finally {
				resultSetSwitching = false;
				
				if(!(sas instanceof MiningWorkspace)) {
					Main.getActiveProject().endSASSession();
				}
			}
			// Listeners are told even when the query failed, so they can show the empty state.
			try {
				// fire a table changed event
				fireModelEvent(new TableModelEvent(this, 0, getRowCount()));
			} 
			catch (Exception e) {
				// ignore exceptions thrown by listeners
			}
		
			if(this.result == null) {
				// we failed to get resultSet back
				this.initialized = false;
			}
		} 

		catch (SQLException se) {
			se.printStackTrace();
			this.initialized = false;
			this.maxRowsFound = false;
			this.currentMaxRowCount = 0;
			throw new SortException(se);
		}
	}

	/**
	 * Quote SAS column names as such. 
	 * @param name Column Name to quote.
	 * @return String Quoted column name.
	 */		
	private String quoteSortColumnName(String name) {
		String quotedName = name;
		if (name != null && name.length() > 0) {
			// Escape all single quotes.
			quotedName = name.replaceAll("'", "''");
			// ...anything inside single quotes is a name
			quotedName = "'" + quotedName + "'" + "N";
		}
		
		return quotedName;
	}


	/**
	 * @return Returns the sortedColumns.
	 */	
	public String[] getSortedColumns() {
		return sortedColumns;
	}

	/**
	 * @return Returns the sortDirections.
	 */	
	public int[] getSortedDirections() {
		return sortDirections;
	}

	/**
	 * Returns whether the model is sortable, after checking
	 * to see if the select query was set.
	 * @return boolean 
	 */		
	public boolean isSortAllowed() {
		if (this.selectQuery == null || this.selectQuery.length() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Indicate whether the column can be sorted, after checking
	 * to see if the select query was set.
	 * Right now, we allow sorting all columns, no patterns or
	 * assumptions.
	 * @param columnName String.
	 * @return boolean 
	 */		
	public boolean isColumnSortable (String columnName) {
		return this.isSortAllowed();
	}

	/**
	 * Closes the result set and removes every registered listener.
	 */
	public void close() {
		try {
			if (this.result != null) {
				result.close();
				result = null;
			}
			
			Object[] listeners = listenerList.getListenerList();
			if (listeners != null) {
				// Remove the EventListeners from the SortableJDBCToModelAdapter.
				for (int i = 0; i < listeners.length; i ++) {
					if (listeners[i] instanceof EventListener) {
						removeSortableJDBCToModelAdapterListener((EventListener)listeners[i]);
					}
				}
			}
			
		} catch (SQLException se) {
			throw new IllegalStateException(se.getMessage());
		}
	}

	/**
	 * Tell listeners of this class, that column sorting occured.
	 */		
	public void fireModelSortEvent() {
		// Only listeners added through addSortableJDBCToModelAdapterListener are notified.
		Object[] listeners = listenerList.getListeners(SortableJDBCToModelAdapterListener.class);
		//inform listeners
		int n = listeners.length;
		for (int i = 0; i < n; i++) {
			((SortableJDBCToModelAdapterListener)listeners[i]).sortSelectedColumns();
		}
	}

	public void addSortableJDBCToModelAdapterListener (SortableJDBCToModelAdapterListener l) {
		listenerList.add(SortableJDBCToModelAdapterListener.class, l);
	}
	public void removeSortableJDBCToModelAdapterListener (EventListener l) {
		listenerList.remove(EventListener.class, l);
	}
	/**
	 * @param calledFromOutSideObjectOtherThanSortCommandObject The isSortInvokedFromAnExplicitCallByAnOutsideObjectOtherThanSortCommandObject to set.
	 */
	public void setIsSortInvokedFromAnExplicitCallByAnOutsideObjectOtherThanSortCommandObject(boolean calledFromOutSideObjectOtherThanSortCommandObject) {
		isSortInvokedFromAnExplicitCallByAnOutsideObjectOtherThanSortCommandObject = calledFromOutSideObjectOtherThanSortCommandObject;
	}
}
