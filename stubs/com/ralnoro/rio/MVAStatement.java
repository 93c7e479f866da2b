// Stand-in for the platform's SQL statement on a workspace server (plain stand-in): holds its settings; there is no workspace server SQL service on this machine, so running SQL reports an SQLException.
package com.ralnoro.rio;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class MVAStatement implements Statement {

	private final MVAConnection connection;
	private int fetchSize;
	private int maxRows;
	private int queryTimeout;
	private boolean closed;

	MVAStatement(MVAConnection connection) {
		this.connection = connection;
	}

	private void checkOpen() throws SQLException {
		if (closed)
			throw new SQLException("The statement is closed");
		if (connection.isClosed())
			throw new SQLException("The connection is closed");
	}

	/**
	 * Once open, the query always ends in SQLException, so no MVAResultSet is ever returned, where
	 * the platform statement runs the SQL through the workspace server.
	 */
	public MVAResultSet executeQuery(String sql) throws SQLException {
		checkOpen();
		throw new SQLException("No workspace server SQL service is available to run: " + sql);
	}

	public int executeUpdate(String sql) throws SQLException {
		checkOpen();
		throw new SQLException("No workspace server SQL service is available to run: " + sql);
	}

	public boolean execute(String sql) throws SQLException {
		checkOpen();
		throw new SQLException("No workspace server SQL service is available to run: " + sql);
	}

	public void setFetchSize(int rows) throws SQLException {
		fetchSize = rows;
	}

	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	/**
	 * No value is checked here: JDBC has setMaxRows, setFetchSize and setQueryTimeout throw
	 * SQLException for negative input, while this stub stores any value and never applies it.
	 */
	public void setMaxRows(int max) throws SQLException {
		maxRows = max;
	}

	public int getMaxRows() throws SQLException {
		return maxRows;
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		queryTimeout = seconds;
	}

	public int getQueryTimeout() throws SQLException {
		return queryTimeout;
	}

	public void close() throws SQLException {
		closed = true;
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public Connection getConnection() throws SQLException {
		return connection;
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public void addBatch(String sql) throws SQLException {
		throw new SQLFeatureNotSupportedException("addBatch");
	}

	public void cancel() throws SQLException {
		throw new SQLFeatureNotSupportedException("cancel");
	}

	public void clearBatch() throws SQLException {
		throw new SQLFeatureNotSupportedException("clearBatch");
	}

	public void closeOnCompletion() throws SQLException {
		throw new SQLFeatureNotSupportedException("closeOnCompletion");
	}

	public boolean execute(String sql, int[] ints) throws SQLException {
		throw new SQLFeatureNotSupportedException("execute");
	}

	public boolean execute(String sql, String[] strings) throws SQLException {
		throw new SQLFeatureNotSupportedException("execute");
	}

	public boolean execute(String sql, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("execute");
	}

	public int[] executeBatch() throws SQLException {
		throw new SQLFeatureNotSupportedException("executeBatch");
	}

	public int executeUpdate(String sql, int[] ints) throws SQLException {
		throw new SQLFeatureNotSupportedException("executeUpdate");
	}

	public int executeUpdate(String sql, String[] strings) throws SQLException {
		throw new SQLFeatureNotSupportedException("executeUpdate");
	}

	public int executeUpdate(String sql, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("executeUpdate");
	}

	public int getFetchDirection() throws SQLException {
		throw new SQLFeatureNotSupportedException("getFetchDirection");
	}

	public java.sql.ResultSet getGeneratedKeys() throws SQLException {
		throw new SQLFeatureNotSupportedException("getGeneratedKeys");
	}

	public int getMaxFieldSize() throws SQLException {
		throw new SQLFeatureNotSupportedException("getMaxFieldSize");
	}

	public boolean getMoreResults() throws SQLException {
		throw new SQLFeatureNotSupportedException("getMoreResults");
	}

	public boolean getMoreResults(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getMoreResults");
	}

	public java.sql.ResultSet getResultSet() throws SQLException {
		throw new SQLFeatureNotSupportedException("getResultSet");
	}

	public int getResultSetConcurrency() throws SQLException {
		throw new SQLFeatureNotSupportedException("getResultSetConcurrency");
	}

	public int getResultSetHoldability() throws SQLException {
		throw new SQLFeatureNotSupportedException("getResultSetHoldability");
	}

	public int getResultSetType() throws SQLException {
		throw new SQLFeatureNotSupportedException("getResultSetType");
	}

	public int getUpdateCount() throws SQLException {
		throw new SQLFeatureNotSupportedException("getUpdateCount");
	}

	public boolean isCloseOnCompletion() throws SQLException {
		throw new SQLFeatureNotSupportedException("isCloseOnCompletion");
	}

	public boolean isPoolable() throws SQLException {
		throw new SQLFeatureNotSupportedException("isPoolable");
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("isWrapperFor");
	}

	public void setCursorName(String string) throws SQLException {
		throw new SQLFeatureNotSupportedException("setCursorName");
	}

	public void setEscapeProcessing(boolean booleanValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("setEscapeProcessing");
	}

	public void setFetchDirection(int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("setFetchDirection");
	}

	public void setMaxFieldSize(int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("setMaxFieldSize");
	}

	public void setPoolable(boolean booleanValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("setPoolable");
	}

	public <T> T unwrap(Class<T> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("unwrap");
	}

}
