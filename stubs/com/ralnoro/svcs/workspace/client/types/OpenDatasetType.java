// Stand-in for the platform's workspace service message type OpenDatasetType: the member of a library to open.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class OpenDatasetType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String datasetName;

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String value) {
		this.datasetName = value;
	}
}
