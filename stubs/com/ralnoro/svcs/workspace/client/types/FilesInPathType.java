// Stand-in for the platform's workspace service message type FilesInPathType: the directory to list.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class FilesInPathType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String path;

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}
}
