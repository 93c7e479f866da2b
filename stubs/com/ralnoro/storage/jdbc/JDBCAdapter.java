// Stand-in for the platform's JDBC result adapter: reads the rows of a java.sql.ResultSet on demand and keeps them for the model built over it.
package com.ralnoro.storage.jdbc;

import com.ralnoro.util.transforms.TransformInterface;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

public abstract class JDBCAdapter {
	/** The result set read; a subclass may put a new one in and reset the row fields below. */
	protected ResultSet result;

	protected ResultSetMetaData meta;

	protected int resultSetType = ResultSet.TYPE_FORWARD_ONLY;

	protected boolean forwardOnly = true;

	protected boolean readOnly;

	protected boolean initialized;

	/** The statement that produced the result, when known. */
	protected String queryStatement;

	/** Rows read from the current result so far. */
	protected int rowNumber;

	/** The number of rows, once the last row has been read; -1 before. */
	protected int rowCount = -1;

	protected boolean isRowCountKnown;

	protected boolean maxRowsFound;

	protected int currentMaxRowCount;

	protected EventListenerList listenerList = new EventListenerList();

	private final List<Object[]> rows = new ArrayList<Object[]>();

	private ResultSet rowsFrom;

	private boolean autoCommit = true;

	private TransformInterface displayTransform;

	private boolean printWarnings;

	private boolean resultSetRequeryUsed;

	private boolean retrieveNumericTypesAsDouble;

	private boolean trimUsed;

	protected JDBCAdapter(ResultSet resultSet) {
		this.result = resultSet;
	}

	/**
	 * Reads the description of the result. A result read before is read again from its first row when
	 * it can scroll; with a requery the statement is run again on the result's own statement.
	 */
	protected synchronized void init() {
		if (initialized) {
			return;
		}
		try {
			if (result == null || result.isClosed()) {
				if (resultSetRequeryUsed && queryStatement != null && rowsFrom != null) {
					Statement statement = rowsFrom.getStatement();
					result = statement == null ? null : statement.executeQuery(queryStatement);
				}
				if (result == null || result.isClosed()) {
					return;
				}
			}
			meta = result.getMetaData();
			resultSetType = result.getType();
			forwardOnly = (resultSetType == ResultSet.TYPE_FORWARD_ONLY);
			readOnly = readOnly || (result.getConcurrency() == ResultSet.CONCUR_READ_ONLY);
			if (rowsFrom == result && !forwardOnly) {
				result.beforeFirst();
				rowsFrom = null;
			}
			initialized = true;
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Reads rows up to the given one (0-based); returns whether that row exists. */
	protected synchronized boolean readTo(int row) {
		init();
		if (rowsFrom != result) {
			rows.clear();
			rowsFrom = result;
			rowNumber = 0;
			rowCount = -1;
			isRowCountKnown = false;
			maxRowsFound = false;
			currentMaxRowCount = 0;
		}
		try {
			while (result != null && rows.size() <= row && !maxRowsFound) {
				if (result.next()) {
					rows.add(readRow());
					rowNumber++;
					currentMaxRowCount = rows.size();
					if (printWarnings) {
						for (SQLWarning w = result.getWarnings(); w != null; w = w.getNextWarning()) {
							System.err.println(w.getMessage());
						}
						result.clearWarnings();
					}
				}
				else {
					maxRowsFound = true;
					rowCount = rows.size();
					isRowCountKnown = true;
				}
			}
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return row < rows.size();
	}

	/** Reads every row; returns the number of rows. */
	protected int readAll() {
		readTo(Integer.MAX_VALUE - 1);
		return rows.size();
	}

	/** The values of a row read before (0-based). */
	protected Object[] row(int row) {
		if (!readTo(row)) {
			throw new IndexOutOfBoundsException("No row " + row + "; the result has " + rows.size() + " rows.");
		}
		return rows.get(row);
	}

	protected int getResultColumnCount() {
		init();
		try {
			return meta == null ? 0 : meta.getColumnCount();
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	private Object[] readRow() throws SQLException {
		Object[] values = new Object[meta.getColumnCount()];
		for (int col = 1; col <= values.length; col++) {
			values[col - 1] = retrieveValueAt(col, result);
		}
		return values;
	}

	/** The value of a column (1-based) of the current row, as the settings of this adapter ask for it. */
	protected Object retrieveValueAt(int col, ResultSet result) throws SQLException {
		Object value = result.getObject(col);
		if (result.wasNull()) {
			return null;
		}
		if (retrieveNumericTypesAsDouble && value instanceof Number && !(value instanceof Double)) {
			return new Double(((Number) value).doubleValue());
		}
		if (trimUsed && value instanceof String) {
			return ((String) value).trim();
		}
		return value;
	}

	/** Stores a new value in a row read before (0-based row, 0-based column) and in the result. */
	protected synchronized void updateValue(Object value, int row, int col) {
		if (readOnly) {
			throw new IllegalStateException("The result is read-only.");
		}
		Object[] values = row(row);
		try {
			if (forwardOnly) {
				throw new IllegalStateException("A forward-only result cannot be updated.");
			}
			result.absolute(row + 1);
			result.updateObject(col + 1, value);
			result.updateRow();
			if (autoCommit && result.getStatement() != null && !result.getStatement().getConnection().getAutoCommit()) {
				result.getStatement().getConnection().commit();
			}
			values[col] = value;
			result.absolute(rowNumber);
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Closes the result; the adapter then shows no rows until a new result is put in. */
	public synchronized void close() {
		try {
			if (result != null) {
				result.close();
			}
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		finally {
			result = null;
			initialized = false;
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Whether an update of a value is committed at once. */
	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public TransformInterface getDisplayTransform() {
		return displayTransform;
	}

	/** The transform that turns a value into the text shown for it. */
	public void setDisplayTransform(TransformInterface displayTransform) {
		this.displayTransform = displayTransform;
	}

	/** Whether warnings of the result are printed as rows are read. */
	public void setPrintWarnings(boolean printWarnings) {
		this.printWarnings = printWarnings;
	}

	public boolean isResultSetRequeryUsed() {
		return resultSetRequeryUsed;
	}

	/** Whether a closed result is got again by running its statement again. */
	public void setResultSetRequeryUsed(boolean resultSetRequeryUsed) {
		this.resultSetRequeryUsed = resultSetRequeryUsed;
	}

	public boolean isRetrieveNumericTypesAsDouble() {
		return retrieveNumericTypesAsDouble;
	}

	public void setRetrieveNumericTypesAsDouble(boolean retrieveNumericTypesAsDouble) {
		this.retrieveNumericTypesAsDouble = retrieveNumericTypesAsDouble;
	}

	public boolean isTrimUsed() {
		return trimUsed;
	}

	/** Whether text values are read without their leading and trailing blanks. */
	public void setTrimUsed(boolean trimUsed) {
		this.trimUsed = trimUsed;
	}

	/** Column names in a sort clause are written as they are, not as quoted name literals. */
	public boolean isSortColumnNamesQuoted() {
		return false;
	}
}
