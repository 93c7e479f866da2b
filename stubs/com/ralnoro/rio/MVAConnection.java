// Stand-in for the platform's SQL connection through a workspace server (plain stand-in): wraps the workspace and connection properties, makes statements and keeps its own settings.
package com.ralnoro.rio;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import com.ralnoro.iom.SAS.IWorkspace;

public class MVAConnection implements Connection {

	private final IWorkspace workspace;
	private final Properties properties;
	private boolean closed;
	private boolean autoCommit = true;
	private boolean readOnly;
	private String catalog;
	private String schema;
	private int transactionIsolation = TRANSACTION_NONE;

	public MVAConnection(IWorkspace workspace, Properties properties) throws SQLException {
		if (workspace == null)
			throw new SQLException("No workspace to connect through");
		this.workspace = workspace;
		this.properties = properties == null ? new Properties() : properties;
	}

	/** The workspace the connection runs through. */
	public IWorkspace getWorkspace() {
		return workspace;
	}

	public Properties getProperties() {
		return properties;
	}

	private void checkOpen() throws SQLException {
		if (closed)
			throw new SQLException("The connection is closed");
	}

	public MVAStatement createStatement() throws SQLException {
		checkOpen();
		return new MVAStatement(this);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return createStatement();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return createStatement();
	}

	/**
	 * Only the flag is set and nothing is released; earlier statements keep their own closed flag,
	 * but their checkOpen still fails once isClosed here returns true.
	 */
	public void close() throws SQLException {
		closed = true;
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	/**
	 * The timeout is ignored, so a negative timeout gets an answer instead of the SQLException
	 * JDBC calls for, and the workspace is never contacted.
	 */
	public boolean isValid(int timeout) throws SQLException {
		return !closed;
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		this.autoCommit = autoCommit;
	}

	public boolean getAutoCommit() throws SQLException {
		return autoCommit;
	}

	/**
	 * Commit only checks that the connection is open and sends nothing through the workspace; JDBC
	 * throws SQLException for commit in auto-commit mode, and this stub never does.
	 */
	public void commit() throws SQLException {
		checkOpen();
	}

	/**
	 * Rollback likewise does nothing past the open check and ignores autoCommit.
	 */
	public void rollback() throws SQLException {
		checkOpen();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		this.readOnly = readOnly;
	}

	public boolean isReadOnly() throws SQLException {
		return readOnly;
	}

	public void setCatalog(String catalog) throws SQLException {
		this.catalog = catalog;
	}

	public String getCatalog() throws SQLException {
		return catalog;
	}

	public void setSchema(String schema) throws SQLException {
		this.schema = schema;
	}

	public String getSchema() throws SQLException {
		return schema;
	}

	/**
	 * Any int is kept, even one that is none of the TRANSACTION_ constants, which JDBC rejects
	 * with SQLException.
	 */
	public void setTransactionIsolation(int level) throws SQLException {
		transactionIsolation = level;
	}

	public int getTransactionIsolation() throws SQLException {
		return transactionIsolation;
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		properties.setProperty(name, value);
	}

	public void setClientInfo(Properties info) throws SQLClientInfoException {
		properties.putAll(info);
	}

	public String getClientInfo(String name) throws SQLException {
		return properties.getProperty(name);
	}

	public Properties getClientInfo() throws SQLException {
		return (Properties) properties.clone();
	}

	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		throw new SQLFeatureNotSupportedException("abort");
	}

	public java.sql.Array createArrayOf(String string, Object[] objects) throws SQLException {
		throw new SQLFeatureNotSupportedException("createArrayOf");
	}

	public java.sql.Blob createBlob() throws SQLException {
		throw new SQLFeatureNotSupportedException("createBlob");
	}

	public java.sql.Clob createClob() throws SQLException {
		throw new SQLFeatureNotSupportedException("createClob");
	}

	public java.sql.NClob createNClob() throws SQLException {
		throw new SQLFeatureNotSupportedException("createNClob");
	}

	public java.sql.SQLXML createSQLXML() throws SQLException {
		throw new SQLFeatureNotSupportedException("createSQLXML");
	}

	public java.sql.Struct createStruct(String string, Object[] objects) throws SQLException {
		throw new SQLFeatureNotSupportedException("createStruct");
	}

	public int getHoldability() throws SQLException {
		throw new SQLFeatureNotSupportedException("getHoldability");
	}

	public java.sql.DatabaseMetaData getMetaData() throws SQLException {
		throw new SQLFeatureNotSupportedException("getMetaData");
	}

	public int getNetworkTimeout() throws SQLException {
		throw new SQLFeatureNotSupportedException("getNetworkTimeout");
	}

	public java.util.Map<String, Class<?>> getTypeMap() throws SQLException {
		throw new SQLFeatureNotSupportedException("getTypeMap");
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("isWrapperFor");
	}

	public String nativeSQL(String sql) throws SQLException {
		throw new SQLFeatureNotSupportedException("nativeSQL");
	}

	public java.sql.CallableStatement prepareCall(String sql, int intValue, int intValue2, int intValue3) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareCall");
	}

	public java.sql.CallableStatement prepareCall(String sql, int intValue, int intValue2) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareCall");
	}

	public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareCall");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int[] ints) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareStatement");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, String[] strings) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareStatement");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int intValue, int intValue2, int intValue3) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareStatement");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int intValue, int intValue2) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareStatement");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareStatement");
	}

	public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
		throw new SQLFeatureNotSupportedException("prepareStatement");
	}

	public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException {
		throw new SQLFeatureNotSupportedException("releaseSavepoint");
	}

	public void rollback(java.sql.Savepoint savepoint) throws SQLException {
		throw new SQLFeatureNotSupportedException("rollback");
	}

	public void setHoldability(int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("setHoldability");
	}

	public void setNetworkTimeout(java.util.concurrent.Executor executor, int intValue) throws SQLException {
		throw new SQLFeatureNotSupportedException("setNetworkTimeout");
	}

	public java.sql.Savepoint setSavepoint() throws SQLException {
		throw new SQLFeatureNotSupportedException("setSavepoint");
	}

	public java.sql.Savepoint setSavepoint(String string) throws SQLException {
		throw new SQLFeatureNotSupportedException("setSavepoint");
	}

	public void setTypeMap(java.util.Map<String, Class<?>> map) throws SQLException {
		throw new SQLFeatureNotSupportedException("setTypeMap");
	}

	public <T> T unwrap(Class<T> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("unwrap");
	}

}
