// Stand-in for the platform's workspace service message type WorkspaceInfoType: the identity of a workspace.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class WorkspaceInfoType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String workspaceName;

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String value) {
		this.workspaceName = value;
	}

	protected String id;

	public String getID() {
		return id;
	}

	public void setID(String value) {
		this.id = value;
	}
}
