// Stand-in for the platform's workspace data service: libraries, data connections and macro variables of a workspace.
package com.ralnoro.svcs.workspace.client;

import java.util.List;

import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

public interface DataServiceInterface {

	DataConnectionServiceInterface createDataConnection(CreateDataConnection createDataConnection)
			throws GeneralServiceExceptionHolder;

	LibrefServiceInterface useLibref(UseLibref useLibref) throws GeneralServiceExceptionHolder;

	List<String> listLibrefs() throws GeneralServiceExceptionHolder;

	GetOutputVariablesResponse getOutputVariables(GetOutputVariables getOutputVariables)
			throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
