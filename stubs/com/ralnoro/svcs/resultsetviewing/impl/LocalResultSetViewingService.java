// Stand-in for the platform's result set viewing service on this machine: takes up, by key, the result set viewers the in-process data services stored in the drop box.
package com.ralnoro.svcs.resultsetviewing.impl;

import com.ralnoro.svcs.commons.DropBox;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;

public class LocalResultSetViewingService implements ResultSetViewingServiceInterface {

	public LocalResultSetViewingService() {
	}

	public ResultSetViewerInterface retrieveResultSetViewer(String key) throws ResultSetViewingServiceExceptionHolder {
		Object viewer = DropBox.retrieve(key);
		if (!(viewer instanceof ResultSetViewerInterface)) {
			throw new ResultSetViewingServiceExceptionHolder("No result set viewer is stored under the key " + key);
		}
		return (ResultSetViewerInterface) viewer;
	}
}
