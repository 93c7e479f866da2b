// Stand-in for the platform's SQL result set over a workspace server (plain stand-in): rows held in memory, read forward with next() and the column getters.
package com.ralnoro.rio;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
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

public class MVAResultSet implements ResultSet {

	private final Statement statement;
	private final String[] columnNames;
	private final List<Object[]> rows;
	private int row = -1;
	private boolean closed;
	private boolean wasNull;

	/** A result set of the given rows; each row holds one value per column name. */
	public MVAResultSet(Statement statement, String[] columnNames, List<Object[]> rows) {
		this.statement = statement;
		this.columnNames = columnNames.clone();
		this.rows = new ArrayList<Object[]>(rows);
	}

	public boolean next() throws SQLException {
		checkOpen();
		if (row < rows.size())
			row++;
		return row < rows.size();
	}

	public void close() throws SQLException {
		closed = true;
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public boolean wasNull() throws SQLException {
		return wasNull;
	}

	public Statement getStatement() throws SQLException {
		return statement;
	}

	public int getRow() throws SQLException {
		return row >= 0 && row < rows.size() ? row + 1 : 0;
	}

	public int findColumn(String columnLabel) throws SQLException {
		for (int i = 0; i < columnNames.length; i++)
			if (columnNames[i].equalsIgnoreCase(columnLabel))
				return i + 1;
		throw new SQLException("No column " + columnLabel);
	}

	private void checkOpen() throws SQLException {
		if (closed)
			throw new SQLException("The result set is closed");
	}

	public Object getObject(int columnIndex) throws SQLException {
		checkOpen();
		if (row < 0 || row >= rows.size())
			throw new SQLException("No current row");
		Object[] r = rows.get(row);
		if (columnIndex < 1 || columnIndex > r.length)
			throw new SQLException("No column " + columnIndex);
		Object o = r[columnIndex - 1];
		wasNull = o == null;
		return o;
	}

	public Object getObject(String columnLabel) throws SQLException {
		return getObject(findColumn(columnLabel));
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		return getObject(columnIndex);
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		return getObject(findColumn(columnLabel));
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		Object o = getObject(columnIndex);
		if (o == null || type.isInstance(o))
			return type.cast(o);
		throw new SQLException("Column " + columnIndex + " is not a " + type.getName());
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		return getObject(findColumn(columnLabel), type);
	}

	public String getString(int columnIndex) throws SQLException {
		Object o = getObject(columnIndex);
		return o == null ? null : o.toString();
	}

	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	private Number getNumber(int columnIndex) throws SQLException {
		Object o = getObject(columnIndex);
		if (o == null)
			return null;
		if (o instanceof Number)
			return (Number) o;
		try {
			return Double.valueOf(o.toString().trim());
		} catch (NumberFormatException e) {
			throw new SQLException("Column " + columnIndex + " is not numeric: " + o);
		}
	}

	public int getInt(int columnIndex) throws SQLException {
		Number n = getNumber(columnIndex);
		return n == null ? 0 : n.intValue();
	}

	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	public long getLong(int columnIndex) throws SQLException {
		Number n = getNumber(columnIndex);
		return n == null ? 0 : n.longValue();
	}

	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	public double getDouble(int columnIndex) throws SQLException {
		Number n = getNumber(columnIndex);
		return n == null ? 0 : n.doubleValue();
	}

	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public int getType() throws SQLException {
		return TYPE_FORWARD_ONLY;
	}

	public int getConcurrency() throws SQLException {
		return CONCUR_READ_ONLY;
	}

	public boolean absolute(int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("absolute");
	}

	public void afterLast() throws SQLException {
		throw new SQLFeatureNotSupportedException("afterLast");
	}

	public void beforeFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException("beforeFirst");
	}

	public void cancelRowUpdates() throws SQLException {
		throw new SQLFeatureNotSupportedException("cancelRowUpdates");
	}

	public void deleteRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("deleteRow");
	}

	public boolean first() throws SQLException {
		throw new SQLFeatureNotSupportedException("first");
	}

	public java.sql.Array getArray(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getArray");
	}

	public java.sql.Array getArray(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getArray");
	}

	public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getAsciiStream");
	}

	public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getAsciiStream");
	}

	public java.math.BigDecimal getBigDecimal(String columnLabel, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	public java.math.BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	public java.math.BigDecimal getBigDecimal(int columnIndex, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBinaryStream");
	}

	public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBinaryStream");
	}

	public java.sql.Blob getBlob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBlob");
	}

	public java.sql.Blob getBlob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBlob");
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBoolean");
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBoolean");
	}

	public byte getByte(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getByte");
	}

	public byte getByte(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getByte");
	}

	public byte[] getBytes(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBytes");
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBytes");
	}

	public java.io.Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getCharacterStream");
	}

	public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getCharacterStream");
	}

	public java.sql.Clob getClob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getClob");
	}

	public java.sql.Clob getClob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getClob");
	}

	public String getCursorName() throws SQLException {
		throw new SQLFeatureNotSupportedException("getCursorName");
	}

	public java.sql.Date getDate(String columnLabel, java.util.Calendar calendar) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	public java.sql.Date getDate(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	public java.sql.Date getDate(int columnIndex, java.util.Calendar calendar) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	public java.sql.Date getDate(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	public int getFetchDirection() throws SQLException {
		throw new SQLFeatureNotSupportedException("getFetchDirection");
	}

	public int getFetchSize() throws SQLException {
		throw new SQLFeatureNotSupportedException("getFetchSize");
	}

	public float getFloat(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getFloat");
	}

	public float getFloat(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getFloat");
	}

	public int getHoldability() throws SQLException {
		throw new SQLFeatureNotSupportedException("getHoldability");
	}

	public java.sql.ResultSetMetaData getMetaData() throws SQLException {
		throw new SQLFeatureNotSupportedException("getMetaData");
	}

	public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNCharacterStream");
	}

	public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNCharacterStream");
	}

	public java.sql.NClob getNClob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNClob");
	}

	public java.sql.NClob getNClob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNClob");
	}

	public String getNString(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNString");
	}

	public String getNString(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNString");
	}

	public java.sql.Ref getRef(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRef");
	}

	public java.sql.Ref getRef(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRef");
	}

	public java.sql.RowId getRowId(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRowId");
	}

	public java.sql.RowId getRowId(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRowId");
	}

	public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getSQLXML");
	}

	public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getSQLXML");
	}

	public short getShort(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getShort");
	}

	public short getShort(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getShort");
	}

	public java.sql.Time getTime(String columnLabel, java.util.Calendar calendar) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	public java.sql.Time getTime(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	public java.sql.Time getTime(int columnIndex, java.util.Calendar calendar) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	public java.sql.Time getTime(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar calendar) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	public java.sql.Timestamp getTimestamp(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar calendar) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	public java.net.URL getURL(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getURL");
	}

	public java.net.URL getURL(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getURL");
	}

	public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getUnicodeStream");
	}

	public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getUnicodeStream");
	}

	public void insertRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("insertRow");
	}

	public boolean isAfterLast() throws SQLException {
		throw new SQLFeatureNotSupportedException("isAfterLast");
	}

	public boolean isBeforeFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException("isBeforeFirst");
	}

	public boolean isFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException("isFirst");
	}

	public boolean isLast() throws SQLException {
		throw new SQLFeatureNotSupportedException("isLast");
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("isWrapperFor");
	}

	public boolean last() throws SQLException {
		throw new SQLFeatureNotSupportedException("last");
	}

	public void moveToCurrentRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("moveToCurrentRow");
	}

	public void moveToInsertRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("moveToInsertRow");
	}

	public boolean previous() throws SQLException {
		throw new SQLFeatureNotSupportedException("previous");
	}

	public void refreshRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("refreshRow");
	}

	public boolean relative(int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("relative");
	}

	public boolean rowDeleted() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowDeleted");
	}

	public boolean rowInserted() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowInserted");
	}

	public boolean rowUpdated() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowUpdated");
	}

	public void setFetchDirection(int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("setFetchDirection");
	}

	public void setFetchSize(int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("setFetchSize");
	}

	public <T> T unwrap(Class<T> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("unwrap");
	}

	public void updateArray(String columnLabel, java.sql.Array array) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateArray");
	}

	public void updateArray(int columnIndex, java.sql.Array array) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateArray");
	}

	public void updateAsciiStream(String columnLabel, java.io.InputStream inputStream, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateAsciiStream(String columnLabel, java.io.InputStream inputStream, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateAsciiStream(String columnLabel, java.io.InputStream inputStream) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateAsciiStream(int columnIndex, java.io.InputStream inputStream, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateAsciiStream(int columnIndex, java.io.InputStream inputStream, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateAsciiStream(int columnIndex, java.io.InputStream inputStream) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	public void updateBigDecimal(String columnLabel, java.math.BigDecimal bigDecimal) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBigDecimal");
	}

	public void updateBigDecimal(int columnIndex, java.math.BigDecimal bigDecimal) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBigDecimal");
	}

	public void updateBinaryStream(String columnLabel, java.io.InputStream inputStream, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateBinaryStream(String columnLabel, java.io.InputStream inputStream, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateBinaryStream(String columnLabel, java.io.InputStream inputStream) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateBinaryStream(int columnIndex, java.io.InputStream inputStream, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateBinaryStream(int columnIndex, java.io.InputStream inputStream, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateBinaryStream(int columnIndex, java.io.InputStream inputStream) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	public void updateBlob(String columnLabel, java.io.InputStream inputStream, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBlob(String columnLabel, java.sql.Blob blob) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBlob(int columnIndex, java.io.InputStream inputStream, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBlob(int columnIndex, java.sql.Blob blob) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	public void updateBoolean(String columnLabel, boolean booleanValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBoolean");
	}

	public void updateBoolean(int columnIndex, boolean booleanValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBoolean");
	}

	public void updateByte(String columnLabel, byte byteValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateByte");
	}

	public void updateByte(int columnIndex, byte byteValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateByte");
	}

	public void updateBytes(String columnLabel, byte[] bytes) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBytes");
	}

	public void updateBytes(int columnIndex, byte[] bytes) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBytes");
	}

	public void updateCharacterStream(String columnLabel, java.io.Reader reader, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateCharacterStream(String columnLabel, java.io.Reader reader, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateCharacterStream(int columnIndex, java.io.Reader reader, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateCharacterStream(int columnIndex, java.io.Reader reader, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateCharacterStream(int columnIndex, java.io.Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	public void updateClob(String columnLabel, java.io.Reader reader, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateClob(String columnLabel, java.io.Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateClob(String columnLabel, java.sql.Clob clob) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateClob(int columnIndex, java.io.Reader reader, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateClob(int columnIndex, java.io.Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateClob(int columnIndex, java.sql.Clob clob) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	public void updateDate(String columnLabel, java.sql.Date date) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDate");
	}

	public void updateDate(int columnIndex, java.sql.Date date) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDate");
	}

	public void updateDouble(String columnLabel, double doubleValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDouble");
	}

	public void updateDouble(int columnIndex, double doubleValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDouble");
	}

	public void updateFloat(String columnLabel, float floatValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateFloat");
	}

	public void updateFloat(int columnIndex, float floatValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateFloat");
	}

	public void updateInt(String columnLabel, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateInt");
	}

	public void updateInt(int columnIndex, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateInt");
	}

	public void updateLong(String columnLabel, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateLong");
	}

	public void updateLong(int columnIndex, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateLong");
	}

	public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	public void updateNCharacterStream(int columnIndex, java.io.Reader reader, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	public void updateNCharacterStream(int columnIndex, java.io.Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	public void updateNClob(String columnLabel, java.io.Reader reader, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNClob(String columnLabel, java.sql.NClob nClob) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNClob(int columnIndex, java.io.Reader reader, long longValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNClob(int columnIndex, java.sql.NClob nClob) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	public void updateNString(String columnLabel, String string) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNString");
	}

	public void updateNString(int columnIndex, String string) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNString");
	}

	public void updateNull(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNull");
	}

	public void updateNull(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNull");
	}

	public void updateObject(String columnLabel, Object object, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	public void updateObject(String columnLabel, Object object) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	public void updateObject(int columnIndex, Object object, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	public void updateObject(int columnIndex, Object object) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	public void updateRef(String columnLabel, java.sql.Ref ref) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRef");
	}

	public void updateRef(int columnIndex, java.sql.Ref ref) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRef");
	}

	public void updateRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRow");
	}

	public void updateRowId(String columnLabel, java.sql.RowId rowId) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRowId");
	}

	public void updateRowId(int columnIndex, java.sql.RowId rowId) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRowId");
	}

	public void updateSQLXML(String columnLabel, java.sql.SQLXML sQLXML) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateSQLXML");
	}

	public void updateSQLXML(int columnIndex, java.sql.SQLXML sQLXML) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateSQLXML");
	}

	public void updateShort(String columnLabel, short shortValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateShort");
	}

	public void updateShort(int columnIndex, short shortValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateShort");
	}

	public void updateString(String columnLabel, String string) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateString");
	}

	public void updateString(int columnIndex, String string) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateString");
	}

	public void updateTime(String columnLabel, java.sql.Time time) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTime");
	}

	public void updateTime(int columnIndex, java.sql.Time time) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTime");
	}

	public void updateTimestamp(String columnLabel, java.sql.Timestamp timestamp) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTimestamp");
	}

	public void updateTimestamp(int columnIndex, java.sql.Timestamp timestamp) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTimestamp");
	}

}
