// Stand-in for the platform's OLAP data set: a query over a cube, its result cells, axes and metadata.
package com.ralnoro.storage.olap;

public interface OLAPDataSetInterface extends ResultSetInterface {
	void close() throws OLAPException;
	void executeQuery() throws OLAPException;
	void executeQuery(String queryStatement) throws OLAPException;
	long getCellCount() throws OLAPException;
	Object getConnection() throws OLAPException;
	int getContextType() throws OLAPException;
	String getCubeName() throws OLAPException;
	MetadataInterface getDatabaseMetadata() throws OLAPException;
	java.util.Locale getLocale() throws OLAPException;
	PerformanceTuning getPerformanceTuning() throws OLAPException;
	String getQueryStatement() throws OLAPException;
	boolean isReadOnly() throws OLAPException;
	void setCells(long startCell, long endCell, Object[] cellValues) throws OLAPException;
	void setConnection(Object connection) throws OLAPException;
	void setContextType(int contextType) throws OLAPException;
	void setFormattedCells(long startCell, long endCell, String[] cellValues) throws OLAPException;
	void setLocale(java.util.Locale locale) throws OLAPException;
	void setPerformanceTuning(PerformanceTuning performanceTuning) throws OLAPException;
	void setQueryStatement(String queryStatement) throws OLAPException;
	void setReadOnly(boolean readOnly) throws OLAPException;
}
