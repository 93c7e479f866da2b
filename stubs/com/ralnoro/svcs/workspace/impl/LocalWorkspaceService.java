// Stand-in for the platform's workspace service on this machine: the language, data, file and utility services of one workspace of the workspace server stand-in.
package com.ralnoro.svcs.workspace.impl;

import java.util.UUID;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.WorkspaceInfoType;

public class LocalWorkspaceService implements ServerWorkspaceServiceInterface {

	private final LocalWorkspace workspace;
	private final WorkspaceInfoType info;
	private boolean destroyed;

	public LocalWorkspaceService(LocalWorkspace workspace, String logicalName) {
		this.workspace = workspace;
		this.info = new WorkspaceInfoType();
		this.info.setID(UUID.randomUUID().toString());
		this.info.setWorkspaceName(logicalName != null ? logicalName : "Local workspace");
	}

	public IWorkspace getIWorkspace() {
		return workspace;
	}

	public WorkspaceInfoType getInfo() throws GeneralServiceExceptionHolder {
		check();
		return info;
	}

	public LanguageServiceInterface getLanguageService(LanguageServiceEventsProfileType eventsProfile)
			throws GeneralServiceExceptionHolder {
		check();
		return new LocalWorkspaceLanguageService(workspace.LanguageService(), eventsProfile);
	}

	public DataServiceInterface getDataService(String engine) throws GeneralServiceExceptionHolder {
		check();
		return new LocalWorkspaceDataService(workspace.getRoot(), workspace.getWorkFolder());
	}

	public FileServiceInterface getFileService() throws GeneralServiceExceptionHolder {
		check();
		return new LocalWorkspaceFileService();
	}

	public UtilitiesServiceInterface getUtilitiesService() throws GeneralServiceExceptionHolder {
		check();
		return new LocalWorkspaceUtilitiesService(workspace, workspace.getWorkFolder());
	}

	/**
	 * A workspace of this machine lives in this process; it cannot be left running for a later reconnect.
	 */
	public String disconnect(String options) throws GeneralServiceExceptionHolder {
		throw new GeneralServiceExceptionHolder("The in-process workspace " + info.getWorkspaceName()
				+ " cannot be disconnected; use getIWorkspace()");
	}

	public synchronized void destroy() throws GeneralServiceExceptionHolder {
		if (destroyed) {
			return;
		}
		destroyed = true;
		try {
			workspace.Close();
		} catch (GenericError e) {
			throw new GeneralServiceExceptionHolder(e);
		}
	}

	private void check() throws GeneralServiceExceptionHolder {
		if (destroyed) {
			throw new GeneralServiceExceptionHolder("The workspace " + info.getWorkspaceName() + " has been destroyed");
		}
	}
}
