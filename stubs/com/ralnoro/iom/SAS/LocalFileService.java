// Stand-in for the platform's workspace server file service: the workspace runs on this machine, so a server path is a
// path of this machine's file system.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;

import org.omg.CORBA.StringHolder;

public class LocalFileService extends LocalRemoteObject implements IFileService {

	public LocalFileService() {
		super(IFileService.class);
	}

	public String FullName(String name, String directory) throws GenericError {
		if (name == null || name.length() == 0) {
			throw new GenericError("A file name is required");
		}
		return new File(toLocal(directory), name).getPath();
	}

	public String MakeDirectory(String parentDirectory, String name) throws GenericError {
		String path = FullName(name, parentDirectory);
		File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new GenericError("Unable to create the directory " + path);
		}
		return path;
	}

	public IFileref AssignFileref(String name, String engine, String path, String options, StringHolder fullName)
			throws GenericError {
		File file = toLocal(path);
		if (fullName != null) {
			fullName.value = file.getPath();
		}
		return new LocalFileref(file);
	}

	/** The file of this machine that a server path names; a missing path is refused. */
	static File toLocal(String serverPath) throws GenericError {
		if (serverPath == null || serverPath.trim().length() == 0) {
			throw new GenericError("A path is required");
		}
		return new File(serverPath).getAbsoluteFile();
	}
}
