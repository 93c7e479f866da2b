// Stand-in for the platform's in-memory OLAP data set: serves the cells and axes of a result set built in memory; it runs no queries.
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PerformanceTuning;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

import java.util.Locale;

public class OLAPDataSet implements OLAPDataSetInterface {
	private final ResultSet resultSet;

	private Object connection;

	private int contextType;

	private String queryStatement;

	private Locale locale;

	private boolean readOnly;

	private PerformanceTuning performanceTuning;

	public OLAPDataSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public void close() {
		connection = null;
	}

	/** An in-memory data set has no server to run a query on. */
	public void executeQuery() throws OLAPException {
		throw new OLAPException("An in-memory OLAP data set cannot run queries.");
	}

	public void executeQuery(String queryStatement) throws OLAPException {
		this.queryStatement = queryStatement;
		executeQuery();
	}

	public long getCellCount() {
		return resultSet.getCellCount();
	}

	public Object[] getCells(long startCell, long endCell) throws OLAPException {
		return resultSet.getCells(startCell, endCell);
	}

	public String[] getFormattedCells(long startCell, long endCell) throws OLAPException {
		return resultSet.getFormattedCells(startCell, endCell);
	}

	public void setCells(long startCell, long endCell, Object[] cellValues) throws OLAPException {
		if (readOnly) {
			throw new OLAPException("The data set is read-only.");
		}
		resultSet.setCells(startCell, endCell, cellValues);
	}

	public void setFormattedCells(long startCell, long endCell, String[] cellValues) throws OLAPException {
		if (readOnly) {
			throw new OLAPException("The data set is read-only.");
		}
		resultSet.setFormattedCells(startCell, endCell, cellValues);
	}

	public ResultSetMetadataInterface getResultSetMetadata() {
		return resultSet.getResultSetMetadata();
	}

	public Object getConnection() {
		return connection;
	}

	public void setConnection(Object connection) {
		this.connection = connection;
	}

	public int getContextType() {
		return contextType;
	}

	public void setContextType(int contextType) {
		this.contextType = contextType;
	}

	/** Built in memory, the data set belongs to no cube. */
	public String getCubeName() {
		return null;
	}

	/** Built in memory, the data set has no cube metadata. */
	public MetadataInterface getDatabaseMetadata() {
		return null;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public PerformanceTuning getPerformanceTuning() {
		return performanceTuning;
	}

	public void setPerformanceTuning(PerformanceTuning performanceTuning) {
		this.performanceTuning = performanceTuning;
	}

	public String getQueryStatement() {
		return queryStatement;
	}

	public void setQueryStatement(String queryStatement) {
		this.queryStatement = queryStatement;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
