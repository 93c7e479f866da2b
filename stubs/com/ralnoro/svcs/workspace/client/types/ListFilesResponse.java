// Stand-in for the platform's workspace service message type ListFilesResponse: the files of a listed directory.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListFilesResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String listedPath;
	protected List<SASFile> files;

	public String getListedPath() {
		return listedPath;
	}

	public void setListedPath(String value) {
		this.listedPath = value;
	}

	public List<SASFile> getFiles() {
		if (files == null) {
			files = new ArrayList<SASFile>();
		}
		return files;
	}
}
