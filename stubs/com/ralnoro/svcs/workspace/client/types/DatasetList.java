// Stand-in for the platform's workspace service message type DatasetList: the data set names of a library.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DatasetList implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<String> datasetName;

	public List<String> getDatasetName() {
		if (datasetName == null) {
			datasetName = new ArrayList<String>();
		}
		return datasetName;
	}
}
