// Stand-in for the platform's result set viewer JDBC adapter: a forward-only, read-only java.sql.ResultSet over the pages of a result set viewer.
package com.ralnoro.svcs.jdbc.rsv;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;

public class RSVResultSetImpl implements ResultSet {

	private final ResultSetViewerInterface viewer;
	private List<RowType> rows = new ArrayList<RowType>();
	private int index = -1;
	private int rowNumber;
	private boolean afterLast;
	private boolean closed;
	private boolean lastWasNull;

	public RSVResultSetImpl(ResultSetViewerInterface viewer) throws SQLException {
		if (viewer == null) {
			throw new SQLException("No result set viewer");
		}
		this.viewer = viewer;
	}

	public boolean next() throws SQLException {
		checkOpen();
		if (afterLast) {
			return false;
		}
		index++;
		while (index >= rows.size()) {
			ResultSetViewType view;
			try {
				view = viewer.viewNext();
			} catch (ResultSetViewingServiceExceptionHolder e) {
				throw new SQLException(e.getMessage(), e);
			}
			if (view == null || view.isAfterLast() || view.getRows().isEmpty()) {
				afterLast = true;
				return false;
			}
			rows = view.getRows();
			index = 0;
		}
		rowNumber++;
		return true;
	}

	public void close() throws SQLException {
		if (!closed) {
			closed = true;
			viewer.close();
		}
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public boolean wasNull() throws SQLException {
		return lastWasNull;
	}

	public int getRow() throws SQLException {
		return afterLast ? 0 : rowNumber;
	}

	public boolean isBeforeFirst() throws SQLException {
		return rowNumber == 0 && !afterLast;
	}

	public boolean isAfterLast() throws SQLException {
		return afterLast && rowNumber > 0;
	}

	public boolean isFirst() throws SQLException {
		return rowNumber == 1 && !afterLast;
	}

	public int getType() throws SQLException {
		return TYPE_FORWARD_ONLY;
	}

	public int getConcurrency() throws SQLException {
		return CONCUR_READ_ONLY;
	}

	public int getFetchDirection() throws SQLException {
		return FETCH_FORWARD;
	}

	public void setFetchDirection(int direction) throws SQLException {
		if (direction != FETCH_FORWARD) {
			throw new SQLFeatureNotSupportedException("Only forward fetching is supported");
		}
	}

	public int getFetchSize() throws SQLException {
		return rows.size();
	}

	public void setFetchSize(int rows) throws SQLException {
		try {
			viewer.setViewSize(BigInteger.valueOf(rows));
		} catch (IllegalArgumentExceptionHolder e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public int findColumn(String columnLabel) throws SQLException {
		List<CellType> cells = currentCells();
		for (int i = 0; i < cells.size(); i++) {
			if (columnLabel.equalsIgnoreCase(cells.get(i).getColumnName())) {
				return i + 1;
			}
		}
		throw new SQLException("No column named " + columnLabel);
	}

	public String getString(int columnIndex) throws SQLException {
		List<CellType> cells = currentCells();
		if (columnIndex < 1 || columnIndex > cells.size()) {
			throw new SQLException("Column index out of range: " + columnIndex);
		}
		String content = cells.get(columnIndex - 1).getContent();
		lastWasNull = content == null;
		return content;
	}

	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	public Object getObject(int columnIndex) throws SQLException {
		return getString(columnIndex);
	}

	public Object getObject(String columnLabel) throws SQLException {
		return getString(columnLabel);
	}

	public double getDouble(int columnIndex) throws SQLException {
		String s = numeric(getString(columnIndex));
		return s == null ? 0d : parse(s).doubleValue();
	}

	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	public float getFloat(int columnIndex) throws SQLException {
		return (float) getDouble(columnIndex);
	}

	public float getFloat(String columnLabel) throws SQLException {
		return getFloat(findColumn(columnLabel));
	}

	public int getInt(int columnIndex) throws SQLException {
		String s = numeric(getString(columnIndex));
		return s == null ? 0 : parse(s).intValue();
	}

	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	public long getLong(int columnIndex) throws SQLException {
		String s = numeric(getString(columnIndex));
		return s == null ? 0L : parse(s).longValue();
	}

	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	public short getShort(int columnIndex) throws SQLException {
		return (short) getInt(columnIndex);
	}

	public short getShort(String columnLabel) throws SQLException {
		return getShort(findColumn(columnLabel));
	}

	public byte getByte(int columnIndex) throws SQLException {
		return (byte) getInt(columnIndex);
	}

	public byte getByte(String columnLabel) throws SQLException {
		return getByte(findColumn(columnLabel));
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		String s = numeric(getString(columnIndex));
		return s == null ? null : parse(s);
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return getBigDecimal(findColumn(columnLabel));
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		String s = numeric(getString(columnIndex));
		if (s == null) {
			return false;
		}
		if ("true".equalsIgnoreCase(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s)) {
			return false;
		}
		return parse(s).signum() != 0;
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		return getBoolean(findColumn(columnLabel));
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("Not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	private List<CellType> currentCells() throws SQLException {
		checkOpen();
		if (index < 0 || afterLast || index >= rows.size()) {
			throw new SQLException("No current row");
		}
		RowType row = rows.get(index);
		if (row.getRowData() == null) {
			return new ArrayList<CellType>();
		}
		return row.getRowData().getCells();
	}

	/** Missing values ("." or blank) read as SQL NULL. */
	private String numeric(String s) {
		if (s == null) {
			return null;
		}
		String t = s.trim();
		if (t.length() == 0 || ".".equals(t)) {
			lastWasNull = true;
			return null;
		}
		return t;
	}

	private BigDecimal parse(String s) throws SQLException {
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			throw new SQLException("Not a number: " + s, e);
		}
	}

	private void checkOpen() throws SQLException {
		if (closed) {
			throw new SQLException("The result set is closed");
		}
	}

	// Updating, scrolling and typed readers are not offered by a result set viewer.

	public BigDecimal getBigDecimal(int arg0, int arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	public byte[] getBytes(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBytes");
	}

	public Date getDate(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	public Time getTime(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	public Timestamp getTimestamp(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	public InputStream getAsciiStream(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getAsciiStream");
	}

	public InputStream getUnicodeStream(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getUnicodeStream");
	}

	public InputStream getBinaryStream(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBinaryStream");
	}

	public BigDecimal getBigDecimal(String arg0, int arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	public byte[] getBytes(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBytes");
	}

	public Date getDate(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	public Time getTime(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	public Timestamp getTimestamp(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	public InputStream getAsciiStream(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getAsciiStream");
	}

	public InputStream getUnicodeStream(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getUnicodeStream");
	}

	public InputStream getBinaryStream(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBinaryStream");
	}

	public String getCursorName() throws SQLException {
		throw new SQLFeatureNotSupportedException("getCursorName");
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		throw new SQLFeatureNotSupportedException("getMetaData");
	}

	public Reader getCharacterStream(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getCharacterStream");
	}

	public Reader getCharacterStream(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getCharacterStream");
	}

	public boolean isLast() throws SQLException {
		throw new SQLFeatureNotSupportedException("isLast");
	}

	public void beforeFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException("beforeFirst");
	}

	public void afterLast() throws SQLException {
		throw new SQLFeatureNotSupportedException("afterLast");
	}

	public boolean first() throws SQLException {
		throw new SQLFeatureNotSupportedException("first");
	}

	public boolean last() throws SQLException {
		throw new SQLFeatureNotSupportedException("last");
	}

	public boolean absolute(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("absolute");
	}

	public boolean relative(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("relative");
	}

	public boolean previous() throws SQLException {
		throw new SQLFeatureNotSupportedException("previous");
	}

	public boolean rowUpdated() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowUpdated");
	}

	public boolean rowInserted() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowInserted");
	}

	public boolean rowDeleted() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowDeleted");
	}

	public void updateNull(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNull");
	}

	public void updateBoolean(int arg0, boolean arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBoolean");
	}

	public void updateByte(int arg0, byte arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateByte");
	}

	public void updateShort(int arg0, short arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateShort");
	}

	public void updateInt(int arg0, int arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateInt");
	}

	public void updateLong(int arg0, long arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateLong");
	}

	public void updateFloat(int arg0, float arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateFloat");
	}

	public void updateDouble(int arg0, double arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDouble");
	}

	public void updateBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBigDecimal");
	}

	public void updateString(int arg0, String arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateString");
	}

	public void updateBytes(int arg0, byte[] arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBytes");
	}

	public void updateDate(int arg0, Date arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDate");
	}

	public void updateTime(int arg0, Time arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTime");
	}

	public void updateTimestamp(int arg0, Timestamp arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTimestamp");
	}

	public void updateAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateObject(int arg0, Object arg1, int arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	public void updateObject(int arg0, Object arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	public void updateNull(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNull");
	}

	public void updateBoolean(String arg0, boolean arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBoolean");
	}

	public void updateByte(String arg0, byte arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateByte");
	}

	public void updateShort(String arg0, short arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateShort");
	}

	public void updateInt(String arg0, int arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateInt");
	}

	public void updateLong(String arg0, long arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateLong");
	}

	public void updateFloat(String arg0, float arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateFloat");
	}

	public void updateDouble(String arg0, double arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDouble");
	}

	public void updateBigDecimal(String arg0, BigDecimal arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBigDecimal");
	}

	public void updateString(String arg0, String arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateString");
	}

	public void updateBytes(String arg0, byte[] arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBytes");
	}

	public void updateDate(String arg0, Date arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDate");
	}

	public void updateTime(String arg0, Time arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTime");
	}

	public void updateTimestamp(String arg0, Timestamp arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTimestamp");
	}

	public void updateAsciiStream(String arg0, InputStream arg1, int arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateBinaryStream(String arg0, InputStream arg1, int arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateCharacterStream(String arg0, Reader arg1, int arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateObject(String arg0, Object arg1, int arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	public void updateObject(String arg0, Object arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	public void insertRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("insertRow");
	}

	public void updateRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRow");
	}

	public void deleteRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("deleteRow");
	}

	public void refreshRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("refreshRow");
	}

	public void cancelRowUpdates() throws SQLException {
		throw new SQLFeatureNotSupportedException("cancelRowUpdates");
	}

	public void moveToInsertRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("moveToInsertRow");
	}

	public void moveToCurrentRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("moveToCurrentRow");
	}

	public Statement getStatement() throws SQLException {
		throw new SQLFeatureNotSupportedException("getStatement");
	}

	public Object getObject(int arg0, Map<String, Class<?>> arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	public Ref getRef(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRef");
	}

	public Blob getBlob(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBlob");
	}

	public Clob getClob(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getClob");
	}

	public Array getArray(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getArray");
	}

	public Object getObject(String arg0, Map<String, Class<?>> arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	public Ref getRef(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRef");
	}

	public Blob getBlob(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBlob");
	}

	public Clob getClob(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getClob");
	}

	public Array getArray(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getArray");
	}

	public Date getDate(int arg0, Calendar arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	public Date getDate(String arg0, Calendar arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	public Time getTime(int arg0, Calendar arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	public Time getTime(String arg0, Calendar arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	public Timestamp getTimestamp(int arg0, Calendar arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	public Timestamp getTimestamp(String arg0, Calendar arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	public URL getURL(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getURL");
	}

	public URL getURL(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getURL");
	}

	public void updateRef(int arg0, Ref arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRef");
	}

	public void updateRef(String arg0, Ref arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRef");
	}

	public void updateBlob(int arg0, Blob arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBlob(String arg0, Blob arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateClob(int arg0, Clob arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateClob(String arg0, Clob arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateArray(int arg0, Array arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateArray");
	}

	public void updateArray(String arg0, Array arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateArray");
	}

	public RowId getRowId(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRowId");
	}

	public RowId getRowId(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRowId");
	}

	public void updateRowId(int arg0, RowId arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRowId");
	}

	public void updateRowId(String arg0, RowId arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRowId");
	}

	public int getHoldability() throws SQLException {
		throw new SQLFeatureNotSupportedException("getHoldability");
	}

	public void updateNString(int arg0, String arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNString");
	}

	public void updateNString(String arg0, String arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNString");
	}

	public void updateNClob(int arg0, NClob arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNClob(String arg0, NClob arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public NClob getNClob(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNClob");
	}

	public NClob getNClob(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNClob");
	}

	public SQLXML getSQLXML(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getSQLXML");
	}

	public SQLXML getSQLXML(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getSQLXML");
	}

	public void updateSQLXML(int arg0, SQLXML arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateSQLXML");
	}

	public void updateSQLXML(String arg0, SQLXML arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateSQLXML");
	}

	public String getNString(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNString");
	}

	public String getNString(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNString");
	}

	public Reader getNCharacterStream(int arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNCharacterStream");
	}

	public Reader getNCharacterStream(String arg0) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNCharacterStream");
	}

	public void updateNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	public void updateNCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	public void updateAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateBinaryStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBlob(String arg0, InputStream arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateClob(int arg0, Reader arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateClob(String arg0, Reader arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateNClob(int arg0, Reader arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNClob(String arg0, Reader arg1, long arg2) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNCharacterStream(int arg0, Reader arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	public void updateNCharacterStream(String arg0, Reader arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	public void updateAsciiStream(int arg0, InputStream arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateBinaryStream(int arg0, InputStream arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateCharacterStream(int arg0, Reader arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateAsciiStream(String arg0, InputStream arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateBinaryStream(String arg0, InputStream arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateCharacterStream(String arg0, Reader arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateBlob(int arg0, InputStream arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBlob(String arg0, InputStream arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateClob(int arg0, Reader arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateClob(String arg0, Reader arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateNClob(int arg0, Reader arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNClob(String arg0, Reader arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}
}
