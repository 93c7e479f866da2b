// Stand-in for the platform's workspace dataset service: a result set viewer over an opened data set or query.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;

public interface DatasetServiceInterface extends ResultSetViewerInterface {

	void destroy() throws GeneralServiceExceptionHolder;
}
