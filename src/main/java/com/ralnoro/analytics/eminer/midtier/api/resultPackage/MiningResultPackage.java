package com.ralnoro.analytics.eminer.midtier.api.resultPackage;

import com.ralnoro.analytics.eminer.EMResultPackage;
import com.ralnoro.analytics.eminer.MRBadSpkException;

import java.io.Reader;

/**
 * A result package (spk file) that the mid-tier reads on registering a mining result: the entries
 * of the client's EMResultPackage plus the diagram layout stored with the workspace configuration.
 */
public class MiningResultPackage extends EMResultPackage {

	/**
	 * getDiagramLayout finds the layout entry only by these section and entry names. They must
	 * match how the package stores it.
	 */
	public static final String WORKSPACE_CONFIGURATION = "Workspace configuration";
	public static final String LAYOUT = "LAYOUT";

	public MiningResultPackage(String fileName) throws MRBadSpkException {
		super(fileName);
	}

	/**
	 * The diagram layout XML, or null when the package holds none.
	 */
	public Reader getDiagramLayout() {
		return getPackageTextEntry(WORKSPACE_CONFIGURATION, LAYOUT);
	}
}
