package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model that fetches cell values from a scrollable JDBC result set on demand, moving the
 * cursor to the requested row, instead of copying the data.
 */
public class RemoteJDBCTableModel extends AbstractTableModel {

	private static final Logger logger = Logger.getLogger(RemoteJDBCTableModel.class);
	private String _dsname; // DataSource data set name

	/** the names of the columns */
	private String[] _headers;

	/** the number of columns */
	private int _numCols;

	/** number of rows in the table */
	private int _numRows;

	/** the resultset that we construct this model with */
	ResultSet _resultSet;

	/** the resultset metadata */
	ResultSetMetaData _rsm;

	/** re-builds _resultSet */
	private transient TableOpener _tableOpener;

	public RemoteJDBCTableModel() {
	}

	/**
	 * Constructs a model from an SQL result set from table _dsname
	 * 
	 * @param table
	 *            Fully qualfied table name
	 */
	public RemoteJDBCTableModel(String table, SASService sas) throws PlatformException, SQLException {
		// The String cast chooses the where-clause constructor rather than the one that takes a
		// column array.
		this(table, (String) null, sas); // no filter
	}

	/**
	 * Rebuilds the result set with filter and all columns
	 * 
	 * @param table
	 * @param where
	 * @throws PlatformException
	 * @throws SQLException
	 */
	public RemoteJDBCTableModel(String table, String where, SASService sas) throws PlatformException, SQLException {
		this(table, where, null, sas); // all cols
	}

	/**
	 * Rebuilds the result set with filter and only specified columns
	 * 
	 * @param table
	 * @param where
	 * @throws PlatformException
	 * @throws SQLException
	 */
	public RemoteJDBCTableModel(String table, String where, String[] vars, SASService sas) throws PlatformException,
			SQLException {
		_dsname = table;
		_tableOpener = new TableOpener(sas);
		_tableOpener.setup(_dsname);
		// getData is called only after setup has been given the table name.
		_resultSet = _tableOpener.getData(where, vars);
		loadResultSet(_resultSet);
	}

	/**
	 * 
	 * Rebuilds the result set from the underlying table using the specified set
	 * of columns
	 */
	public RemoteJDBCTableModel(String table, String[] vars, SASService sas) throws PlatformException, SQLException {
		this(table, null, vars, sas); // no filter
	}

	public void close() {
		try {
			if (_resultSet != null) {
				_resultSet.close();
			}

		} catch (Exception e) {
			logger.error("RemoteJDBCTableModel:close()-->" + e.getMessage());
		}
	}

	public int getColumnCount() {
		return _numCols;
	}

	public String getColumnName(int c) {
		try {
			if (_headers == null) {
				// ResultSetMetaData is only used when no headers were set with setHeaders.
				return _rsm.getColumnName(c + 1); // JDBC is 1 based, the
													// JTable is 0
			}
			return _headers[c];
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the ResultSet for this RemoteJDBCTableModel.
	 * 
	 * @return ResultSet
	 */
	public ResultSet getResultSet() {
		return _resultSet;
	}

	public int getRowCount() {
		return _numRows;
	}

	public Object getValueAt(int row, int col) {
		// JTable rows start at 0 and JDBC rows start at 1, so table row 0 is cursor row 1.
		row++; // JDBC is 1 based, the JTable is 0

		try {
			// Move the cursor only when it is not already on the row.
			if (_resultSet.getRow() != row) {
				// Skipping the move when the cursor is already on the row saves a cursor call for
				// each further column of that row.
				_resultSet.absolute(row);
			}
			Object o = _resultSet.getObject(col + 1);
			int type = _resultSet.getMetaData().getColumnType(col + 1);
			if (isNumeric(type)) {
				if (o == null)
					return Utility.NAN;
				else {
					double d = _resultSet.getDouble(col + 1);
					// INTEGER columns are returned as Long so they sort as integers rather than as
					// Double.
					if (type == Types.INTEGER) {
						// An integer will sort differently than a double
						long l = (long) d;
						return l;
					} else
						return new Double(d);
				}
			}
			if (o instanceof String)
				// Strip padding from character values
				return ((String) _resultSet.getObject(col + 1)).trim();
			else
				return _resultSet.getObject(col + 1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Return true if this column should be treated as a numeric
	 * 
	 * @param sqlType
	 * @return a boolean indicating if this column should be treated as a
	 *         numeric
	 */
	private boolean isNumeric(int sqlType) {

		boolean isNumeric = false;

		switch (sqlType) {

		// These are the sqlTypes we are interested in. If it is not one of
		// these values,
		// then we will think that it is NOT numeric.
		case Types.BIGINT:
		case Types.BIT:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.INTEGER:
		case Types.NUMERIC:
		case Types.REAL:
		case Types.SMALLINT:
		case Types.TINYINT:
			isNumeric = true;
			break;
		default:
			isNumeric = false;
			break;
		}

		return isNumeric;
	}

	/**
	 * Load the resultset from a result set
	 * 
	 * @param rs
	 */
	private void loadResultSet(ResultSet rs) throws SQLException {
		// Getting the row count this way needs a scrollable result set, and the cursor is moved
		// back before the first row afterwards.
		rs.last();
		int numrows = rs.getRow();
		rs.beforeFirst();
		loadResultSet(rs, numrows);
	}

	/**
	 * Loads the result set with a known number of rows
	 * 
	 * @param rs
	 * @param rows
	 * @throws SQLException
	 */
	private void loadResultSet(ResultSet rs, int rows) throws SQLException {
		_resultSet = rs;
		_rsm = _resultSet.getMetaData();
		_numRows = rows;
		_numCols = _rsm.getColumnCount();
	}

	/**
	 * Rebuilds the data model with filtered data
	 * 
	 * @param where
	 * @param vars
	 * @throws SQLException
	 * @throws PlatformException
	 */
	public void refresh(String where, String[] vars) throws SQLException, PlatformException {
		// The old result set is closed before the new one replaces it.
		close();
		_resultSet = _tableOpener.getData(where, vars);
		setResultSet(_resultSet);
	}

	/**
	 * Sets the headers for this model.
	 */
	public void setHeaders(String[] str) {
		if (str == null) {
			_headers = null;
			return;
		}
		_headers = new String[str.length];
		// The caller's array is copied, so later changes to it do not change the headers.
		System.arraycopy(str, 0, _headers, 0, str.length);
	}

	/**
	 * Sets the resultset for this model. It fires a table data changed event
	 */
	public void setResultSet(ResultSet rs) throws SQLException {
		loadResultSet(rs);
		fireTableDataChanged();
	}

	/**
	 * 
	 * @param rs
	 * @param rows
	 * @throws SQLException
	 */
	public void setResultSet(ResultSet rs, int rows) throws SQLException {
		loadResultSet(rs, rows);
		fireTableDataChanged();
	}

	/**
	 * Rebuilds the resultset from the same underlying table
	 * 
	 * @param where
	 *            The filter
	 * @throws SQLException
	 * @throws PlatformException
	 */
	public void subset(String where) throws SQLException, PlatformException {
		// A null filter leaves the model unchanged; to clear a filter, use refresh.
		if (where == null)
			return;
		if (_resultSet != null) {
			_resultSet.close();
		}
		// get number of rows for filtered set and fetch set
		_numRows = _tableOpener.getRowCount(where);
		_resultSet = _tableOpener.getData(where, null);
		_rsm = _resultSet.getMetaData();
		_numCols = _rsm.getColumnCount();
		fireTableDataChanged();
	}
}
