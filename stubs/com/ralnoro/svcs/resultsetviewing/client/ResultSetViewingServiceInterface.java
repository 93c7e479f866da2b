// Stand-in for the platform's result set viewing service: takes up result set viewers stored in the drop box by their key.
package com.ralnoro.svcs.resultsetviewing.client;

public interface ResultSetViewingServiceInterface {

	ResultSetViewerInterface retrieveResultSetViewer(String key) throws ResultSetViewingServiceExceptionHolder;
}
