// Stand-in for the platform's workspace service message type DeleteFile: the path of the file to delete.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class DeleteFile implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String path;

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}
}
