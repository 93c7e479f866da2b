// Stand-in for the platform's JDBC connection bean: a java.sql.Connection set up by driver class, database URL, user and password, opened through DriverManager on first use.
package com.ralnoro.storage.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Properties;

public class JDBCConnection implements Connection {
	private String driverName;

	private String databaseURL;

	private String username;

	private String password;

	private Properties connectionInfo = new Properties();

	private Connection connection;

	private boolean closed;

	public JDBCConnection() {
	}

	/** Loads the driver class, so a driver that is not installed is reported here. */
	public void setDriverName(String driverName) throws ClassNotFoundException {
		Class.forName(driverName);
		this.driverName = driverName;
	}

	public void setDatabaseURL(String databaseURL) throws SQLException {
		this.databaseURL = databaseURL;
	}

	public void setUsername(String username) throws SQLException {
		this.username = username;
	}

	public void setPassword(String password) throws SQLException {
		this.password = password;
	}

	/** Extra driver properties; user and password are added from their own settings. */
	public void setConnectionInfo(Properties connectionInfo) throws SQLException {
		this.connectionInfo = connectionInfo == null ? new Properties() : connectionInfo;
	}

	/** The open connection, opened on first use. */
	protected synchronized Connection connection() throws SQLException {
		if (closed) {
			throw new SQLException("The connection is closed.");
		}
		if (connection == null) {
			if (databaseURL == null) {
				throw new SQLException("No database URL is set.");
			}
			Properties info = new Properties();
			info.putAll(connectionInfo);
			if (username != null) {
				info.setProperty("user", username);
			}
			if (password != null) {
				info.setProperty("password", password);
			}
			connection = DriverManager.getConnection(databaseURL, info);
		}
		return connection;
	}

	public synchronized void close() throws SQLException {
		closed = true;
		if (connection != null) {
			Connection open = connection;
			connection = null;
			open.close();
		}
	}

	public synchronized boolean isClosed() throws SQLException {
		return closed || (connection != null && connection.isClosed());
	}

	private Connection clientInfoConnection() throws SQLClientInfoException {
		try {
			return connection();
		}
		catch (SQLException e) {
			SQLClientInfoException c = new SQLClientInfoException();
			c.initCause(e);
			throw c;
		}
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		connection().setAutoCommit(autoCommit);
	}

	public Statement createStatement() throws SQLException {
		return connection().createStatement();
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return connection().prepareStatement(sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return connection().prepareCall(sql);
	}

	public String nativeSQL(String sql) throws SQLException {
		return connection().nativeSQL(sql);
	}

	public boolean getAutoCommit() throws SQLException {
		return connection().getAutoCommit();
	}

	public void commit() throws SQLException {
		connection().commit();
	}

	public void rollback() throws SQLException {
		connection().rollback();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return connection().getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		connection().setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException {
		return connection().isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException {
		connection().setCatalog(catalog);
	}

	public String getCatalog() throws SQLException {
		return connection().getCatalog();
	}

	public void setTransactionIsolation(int level) throws SQLException {
		connection().setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException {
		return connection().getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		return connection().getWarnings();
	}

	public void clearWarnings() throws SQLException {
		connection().clearWarnings();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection().createStatement(resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection().prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection().prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	public java.util.Map<String, Class<?>> getTypeMap() throws SQLException {
		return connection().getTypeMap();
	}

	public void setTypeMap(java.util.Map<String, Class<?>> map) throws SQLException {
		connection().setTypeMap(map);
	}

	public void setHoldability(int holdability) throws SQLException {
		connection().setHoldability(holdability);
	}

	public int getHoldability() throws SQLException {
		return connection().getHoldability();
	}

	public Savepoint setSavepoint() throws SQLException {
		return connection().setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		return connection().setSavepoint(name);
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		connection().rollback(savepoint);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		connection().releaseSavepoint(savepoint);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection().createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection().prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection().prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return connection().prepareStatement(sql, autoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return connection().prepareStatement(sql, columnIndexes);
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return connection().prepareStatement(sql, columnNames);
	}

	public Clob createClob() throws SQLException {
		return connection().createClob();
	}

	public Blob createBlob() throws SQLException {
		return connection().createBlob();
	}

	public NClob createNClob() throws SQLException {
		return connection().createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return connection().createSQLXML();
	}

	public boolean isValid(int timeout) throws SQLException {
		return connection().isValid(timeout);
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		clientInfoConnection().setClientInfo(name, value);
	}

	public void setClientInfo(java.util.Properties properties) throws SQLClientInfoException {
		clientInfoConnection().setClientInfo(properties);
	}

	public String getClientInfo(String name) throws SQLException {
		return connection().getClientInfo(name);
	}

	public java.util.Properties getClientInfo() throws SQLException {
		return connection().getClientInfo();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return connection().createArrayOf(typeName, elements);
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return connection().createStruct(typeName, attributes);
	}

	public void setSchema(String schema) throws SQLException {
		connection().setSchema(schema);
	}

	public String getSchema() throws SQLException {
		return connection().getSchema();
	}

	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		connection().abort(executor);
	}

	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		connection().setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		return connection().getNetworkTimeout();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return connection().unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return connection().isWrapperFor(iface);
	}
}
