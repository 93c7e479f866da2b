// Stand-in for the platform's workspace service message type SASFile: one file found in a directory listing.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class SASFile implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String fileName;
	protected boolean directory;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String value) {
		this.fileName = value;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean value) {
		this.directory = value;
	}
}
