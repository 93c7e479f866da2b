// Stand-in for the platform's workspace server file service: server paths name real files under the workspace's local folder.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;
import java.io.IOException;

import org.omg.CORBA.StringHolder;

public class LocalFileService extends LocalRemoteObject implements IFileService {

	private final File root;

	public LocalFileService(File root) {
		super(IFileService.class);
		this.root = root;
	}

	public String FullName(String name, String directory) throws GenericError {
		if (name == null || name.length() == 0) {
			throw new GenericError("A file name is required");
		}
		String dir = normalize(directory);
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}

	public String MakeDirectory(String parentDirectory, String name) throws GenericError {
		String path = FullName(name, parentDirectory);
		File dir = toLocal(path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new GenericError("Unable to create the directory " + path);
		}
		return path;
	}

	public IFileref AssignFileref(String name, String engine, String path, String options, StringHolder fullName)
			throws GenericError {
		String serverPath = normalize(path);
		if (fullName != null) {
			fullName.value = serverPath;
		}
		return new LocalFileref(toLocal(serverPath));
	}

	/** Maps a server path ("/a/b") to the file under the local root, refusing paths that climb out of it. */
	File toLocal(String serverPath) throws GenericError {
		File f = new File(root, normalize(serverPath).substring(1));
		try {
			String canon = f.getCanonicalPath();
			String rootCanon = root.getCanonicalPath();
			if (!canon.equals(rootCanon) && !canon.startsWith(rootCanon + File.separator)) {
				throw new GenericError("The path " + serverPath + " is outside the workspace");
			}
			return new File(canon);
		} catch (IOException e) {
			throw new GenericError(e.getMessage());
		}
	}

	private static String normalize(String path) {
		if (path == null || path.length() == 0) {
			return "/";
		}
		String p = path.replace('\\', '/');
		return p.startsWith("/") ? p : "/" + p;
	}
}
