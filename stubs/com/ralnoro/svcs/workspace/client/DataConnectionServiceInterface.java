// Stand-in for the platform's workspace data connection service: runs SQL against a workspace's libraries.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;

public interface DataConnectionServiceInterface {

	DatasetServiceInterface executeQuery(String sql) throws ResultSetViewingServiceExceptionHolder;

	int executeUpdate(String sql) throws GeneralServiceExceptionHolder;

	ResultSetViewerInterface getColumns(String catalogName, String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws GeneralServiceExceptionHolder, ResultSetViewingServiceExceptionHolder;

	DatabaseMetadataType getDatabaseMetadata() throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
