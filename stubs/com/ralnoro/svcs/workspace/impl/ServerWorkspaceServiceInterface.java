// Stand-in for the platform's server-side workspace service: a workspace service that also hands out the workspace server object it runs on.
package com.ralnoro.svcs.workspace.impl;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

public interface ServerWorkspaceServiceInterface extends WorkspaceServiceInterface {

	IWorkspace getIWorkspace();
}
