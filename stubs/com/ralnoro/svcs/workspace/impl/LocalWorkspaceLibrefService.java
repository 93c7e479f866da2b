// Stand-in for the platform's workspace libref service on this machine: a library folder and the data set files in it.
package com.ralnoro.svcs.workspace.impl;

import java.io.File;
import java.util.Arrays;

import com.ralnoro.svcs.workspace.client.DatasetServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LibrefServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.workspace.client.types.DatasetList;
import com.ralnoro.svcs.workspace.client.types.LevelInfoResponseType;
import com.ralnoro.svcs.workspace.client.types.LevelInfoType;
import com.ralnoro.svcs.workspace.client.types.OpenDatasetType;

public class LocalWorkspaceLibrefService implements LibrefServiceInterface {

	private static final String DATASET_SUFFIX = ".sas7bdat";

	private final String libref;
	private final File folder;

	public LocalWorkspaceLibrefService(String libref, File folder) {
		this.libref = libref;
		this.folder = folder;
	}

	public LevelInfoResponseType levelInfo(LevelInfoType levelInfo) {
		LevelInfoResponseType response = new LevelInfoResponseType();
		if (levelInfo == null || levelInfo.isIncludePhysicalName()) {
			ArrayOfStringsType names = new ArrayOfStringsType();
			names.getItem().add(folder.getPath());
			response.setPhysicalName(names);
		}
		return response;
	}

	public DatasetList listDatasets() {
		DatasetList list = new DatasetList();
		String[] names = folder.list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				if (name.toLowerCase().endsWith(DATASET_SUFFIX)) {
					list.getDatasetName().add(name.substring(0, name.length() - DATASET_SUFFIX.length()).toUpperCase());
				}
			}
		}
		return list;
	}

	/**
	 * Reading a data set needs the data engine, which does not run on this machine.
	 */
	public DatasetServiceInterface openDataset(OpenDatasetType openDataset) throws GeneralServiceExceptionHolder {
		String name = openDataset.getDatasetName();
		File file = new File(folder, name.toLowerCase() + DATASET_SUFFIX);
		if (!file.isFile()) {
			throw new GeneralServiceExceptionHolder("The data set " + libref + "." + name + " does not exist");
		}
		throw new GeneralServiceExceptionHolder("The data set " + libref + "." + name
				+ " cannot be read: no data engine is available on this machine's workspace");
	}

	public void destroy() {
	}
}
