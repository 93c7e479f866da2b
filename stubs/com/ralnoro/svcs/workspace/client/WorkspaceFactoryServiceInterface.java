// Stand-in for the platform's workspace factory service: hands out workspaces on an analytics workspace server.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;

public interface WorkspaceFactoryServiceInterface {

	WorkspaceServiceInterface newWorkspace() throws ConnectionExceptionHolder, GeneralServiceExceptionHolder,
			IllegalArgumentExceptionHolder, MissingIdentityForDomainException;

	WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) throws ConnectionExceptionHolder,
			GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, MissingIdentityForDomainException;
}
