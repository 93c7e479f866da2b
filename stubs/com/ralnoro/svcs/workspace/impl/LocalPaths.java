// Stand-in for the platform's workspace server paths, as the in-process workspace services see them: the workspace runs
// on this machine, so a server path is a path of this machine's file system, used as it is given.
package com.ralnoro.svcs.workspace.impl;

import java.io.File;

import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;

final class LocalPaths {

	private LocalPaths() {
	}

	/** The file of this machine that a server path names; a missing path is refused. */
	static File toLocal(String serverPath) throws GeneralServiceExceptionHolder {
		if (serverPath == null || serverPath.trim().length() == 0) {
			throw new GeneralServiceExceptionHolder("A path is required");
		}
		return new File(serverPath).getAbsoluteFile();
	}
}
