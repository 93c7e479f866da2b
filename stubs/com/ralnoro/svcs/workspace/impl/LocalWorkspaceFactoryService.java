// Stand-in for the platform's workspace factory service on this machine: hands out in-process workspace services over the workspace server stand-in.
package com.ralnoro.svcs.workspace.impl;

import java.io.File;

import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

public class LocalWorkspaceFactoryService implements WorkspaceFactoryServiceInterface {

	private File root;

	public LocalWorkspaceFactoryService() {
	}

	/** The stand-in's own folder (library folders, work folders); default: the stand-in's own default. */
	public void setRoot(File root) {
		this.root = root;
	}

	public WorkspaceServiceInterface newWorkspace() {
		return newWorkspaceByLogicalName(null);
	}

	/**
	 * Every logical server name reaches the one workspace server of this machine.
	 */
	public WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) {
		LocalWorkspace workspace = root != null ? new LocalWorkspace(root) : new LocalWorkspace();
		return new LocalWorkspaceService(workspace, logicalName);
	}
}
