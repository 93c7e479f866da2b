// Stand-in for the platform's application Plugin: an installed plugin, a JAR or a directory of JARs named "<id>_<version>".
package com.ralnoro.app;

import java.io.File;

public class Plugin {

	private final String id;
	private final Version version;
	private final File file;

	public Plugin(String id, Version version, File file) {
		this.id = id;
		this.version = version;
		this.file = file;
	}

	public String getId() {
		return id;
	}

	public Version getVersion() {
		return version;
	}

	public File getFile() {
		return file;
	}
}
