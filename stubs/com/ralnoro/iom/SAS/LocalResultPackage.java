// Stand-in for the platform's workspace server result package: a package archive file of this machine.
package com.ralnoro.iom.SAS;

import java.io.File;

public class LocalResultPackage extends LocalRemoteObject implements IResultPackage {

	private final File archive;

	public LocalResultPackage(File archive) {
		super(IResultPackage.class);
		this.archive = archive;
	}

	/** The archive file that holds the package. */
	public File getArchiveFile() {
		return archive;
	}
}
