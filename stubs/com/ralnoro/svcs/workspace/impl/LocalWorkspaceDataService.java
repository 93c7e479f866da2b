// Stand-in for the platform's workspace data service on this machine: the libraries are folders (WORK, the workspace's work
// folder, and each folder under the stand-in's libraries folder); no data engine runs here.
package com.ralnoro.svcs.workspace.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LibrefServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.TableOfStringsType;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

public class LocalWorkspaceDataService implements DataServiceInterface {

	static final String LIBRARIES = "libraries";

	private final File libraries;
	private final File work;

	/** root: the stand-in's own folder, whose libraries folder holds the library folders; work: the WORK library. */
	public LocalWorkspaceDataService(File root, File work) {
		this.libraries = new File(root, LIBRARIES);
		this.work = work;
	}

	File libraryFolder(String libref) throws GeneralServiceExceptionHolder {
		if (libref == null || libref.trim().length() == 0) {
			throw new GeneralServiceExceptionHolder("No libref given");
		}
		String name = libref.trim();
		if ("WORK".equalsIgnoreCase(name)) {
			return work;
		}
		File[] folders = libraries.listFiles();
		if (folders != null) {
			for (File folder : folders) {
				if (folder.isDirectory() && folder.getName().equalsIgnoreCase(name)) {
					return folder;
				}
			}
		}
		throw new GeneralServiceExceptionHolder("The libref " + name + " is not assigned");
	}

	/**
	 * No data engine runs on this machine, so no data connection can be made.
	 */
	public DataConnectionServiceInterface createDataConnection(CreateDataConnection createDataConnection)
			throws GeneralServiceExceptionHolder {
		String engine = createDataConnection != null ? createDataConnection.getEngine() : null;
		throw new GeneralServiceExceptionHolder("No data engine" + (engine != null ? " " + engine : "")
				+ " is available on this machine's workspace");
	}

	public LibrefServiceInterface useLibref(UseLibref useLibref) throws GeneralServiceExceptionHolder {
		String libref = useLibref.getLibrefName();
		return new LocalWorkspaceLibrefService(libref.trim().toUpperCase(), libraryFolder(libref));
	}

	public List<String> listLibrefs() throws GeneralServiceExceptionHolder {
		List<String> librefs = new ArrayList<String>();
		librefs.add("WORK");
		File[] folders = libraries.listFiles();
		if (folders != null) {
			for (File folder : folders) {
				if (folder.isDirectory() && folder.getName().length() <= 8) {
					librefs.add(folder.getName().toUpperCase());
				}
			}
		}
		return librefs;
	}

	/**
	 * Macro variables are set by running code; code is not run here, so none is set and the table is empty.
	 */
	public GetOutputVariablesResponse getOutputVariables(GetOutputVariables getOutputVariables) {
		GetOutputVariablesResponse response = new GetOutputVariablesResponse();
		response.setValues(new TableOfStringsType());
		return response;
	}

	public void destroy() {
	}
}
