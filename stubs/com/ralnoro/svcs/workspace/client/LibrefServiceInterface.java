// Stand-in for the platform's workspace libref service: one library of a workspace.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.DatasetList;
import com.ralnoro.svcs.workspace.client.types.LevelInfoResponseType;
import com.ralnoro.svcs.workspace.client.types.LevelInfoType;
import com.ralnoro.svcs.workspace.client.types.OpenDatasetType;

public interface LibrefServiceInterface {

	LevelInfoResponseType levelInfo(LevelInfoType levelInfo) throws GeneralServiceExceptionHolder;

	DatasetList listDatasets() throws GeneralServiceExceptionHolder;

	DatasetServiceInterface openDataset(OpenDatasetType openDataset) throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
