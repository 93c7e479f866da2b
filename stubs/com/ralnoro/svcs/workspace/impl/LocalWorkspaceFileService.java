// Stand-in for the platform's workspace file service on this machine: files and filerefs of this machine's file system.
package com.ralnoro.svcs.workspace.impl;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.ralnoro.svcs.workspace.client.FilePermissionException;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;

public class LocalWorkspaceFileService implements FileServiceInterface {

	private final Map<String, LocalWorkspaceFilerefService> filerefs = new HashMap<String, LocalWorkspaceFilerefService>();
	private int generatedNames;
	private boolean destroyed;

	public LocalWorkspaceFileService() {
	}

	public synchronized FilerefServiceInterface assignFileref(AssignFileref assignFileref)
			throws GeneralServiceExceptionHolder {
		check();
		String name = assignFileref.getRequestedName();
		if (name == null || name.trim().length() == 0) {
			name = "#LN" + String.format("%05d", ++generatedNames);
		}
		File file = LocalPaths.toLocal(assignFileref.getExternalFile());
		LocalWorkspaceFilerefService fileref = new LocalWorkspaceFilerefService(name, file, file.getPath(),
				assignFileref.getHostOptions());
		filerefs.put(name.toUpperCase(), fileref);
		return fileref;
	}

	public synchronized void deassignFileref(DeassignFileref deassignFileref) throws GeneralServiceExceptionHolder {
		check();
		String name = deassignFileref.getName();
		if (name == null || filerefs.remove(name.toUpperCase()) == null) {
			throw new GeneralServiceExceptionHolder("The fileref " + name + " is not assigned");
		}
	}

	public boolean doesFileExist(String path) throws GeneralServiceExceptionHolder, FilePermissionException {
		check();
		File file = LocalPaths.toLocal(path);
		File parent = file.getParentFile();
		if (parent != null && parent.exists() && !parent.canRead()) {
			throw new FilePermissionException("No permission to look into " + parent);
		}
		return file.exists();
	}

	public ListFilesResponse listFilesInPath(FilesInPathType filesInPath) throws GeneralServiceExceptionHolder {
		check();
		File dir = LocalPaths.toLocal(filesInPath.getPath());
		if (!dir.isDirectory()) {
			throw new GeneralServiceExceptionHolder("The directory " + filesInPath.getPath() + " does not exist");
		}
		ListFilesResponse response = new ListFilesResponse();
		response.setListedPath(dir.getPath());
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				SASFile entry = new SASFile();
				entry.setFileName(f.getName());
				entry.setDirectory(f.isDirectory());
				response.getFiles().add(entry);
			}
		}
		return response;
	}

	public void deleteFile(DeleteFile deleteFile) throws GeneralServiceExceptionHolder {
		check();
		File file = LocalPaths.toLocal(deleteFile.getPath());
		if (file.exists() && !file.delete()) {
			throw new GeneralServiceExceptionHolder("Cannot delete " + deleteFile.getPath());
		}
	}

	public synchronized void destroy() {
		destroyed = true;
		filerefs.clear();
	}

	private void check() throws GeneralServiceExceptionHolder {
		if (destroyed) {
			throw new GeneralServiceExceptionHolder("The file service has been destroyed");
		}
	}
}
