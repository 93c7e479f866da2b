// Stand-in for the platform's workspace service: one workspace and the language, data, file and utility services it offers.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.WorkspaceInfoType;

public interface WorkspaceServiceInterface {

	WorkspaceInfoType getInfo() throws GeneralServiceExceptionHolder;

	LanguageServiceInterface getLanguageService(LanguageServiceEventsProfileType eventsProfile)
			throws GeneralServiceExceptionHolder;

	DataServiceInterface getDataService(String engine) throws GeneralServiceExceptionHolder;

	FileServiceInterface getFileService() throws GeneralServiceExceptionHolder;

	UtilitiesServiceInterface getUtilitiesService() throws GeneralServiceExceptionHolder;

	/**
	 * Lets go of the workspace without ending it; returns the URI that reaches it again.
	 */
	String disconnect(String options) throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
