// Stand-in for the platform's workspace server paths, as the in-process workspace services see them: maps workspace server paths to files under the local folder that plays the server's file system (the same mapping as the workspace server stand-in).
package com.ralnoro.svcs.workspace.impl;

import java.io.File;
import java.io.IOException;

import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;

final class LocalPaths {

	private LocalPaths() {
	}

	static String normalize(String path) {
		if (path == null || path.length() == 0) {
			return "/";
		}
		String p = path.replace('\\', '/');
		if (p.length() >= 2 && p.charAt(1) == ':') {
			p = p.substring(2);
		}
		return p.startsWith("/") ? p : "/" + p;
	}

	/** The local file of a server path; paths that climb out of the root are refused. */
	static File toLocal(File root, String serverPath) throws GeneralServiceExceptionHolder {
		File f = new File(root, normalize(serverPath).substring(1));
		try {
			String canon = f.getCanonicalPath();
			String rootCanon = root.getCanonicalPath();
			if (!canon.equals(rootCanon) && !canon.startsWith(rootCanon + File.separator)) {
				throw new GeneralServiceExceptionHolder("The path " + serverPath + " is outside the workspace");
			}
			return new File(canon);
		} catch (IOException e) {
			throw new GeneralServiceExceptionHolder(e);
		}
	}

	/** The server path of a local file under the root. */
	static String toServer(File root, File local) {
		try {
			String rootCanon = root.getCanonicalPath();
			String canon = local.getCanonicalPath();
			String rest = canon.length() > rootCanon.length() ? canon.substring(rootCanon.length()) : "";
			rest = rest.replace(File.separatorChar, '/');
			return rest.length() == 0 ? "/" : rest;
		} catch (IOException e) {
			return local.getPath();
		}
	}
}
