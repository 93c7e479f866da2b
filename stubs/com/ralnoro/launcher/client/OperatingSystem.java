// Stand-in for the platform's launcher OperatingSystem: the operating system of the launcher's host.
package com.ralnoro.launcher.client;

public final class OperatingSystem {

	private final String name;

	public OperatingSystem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isWindows() {
		return name != null && name.toLowerCase().startsWith("windows");
	}

	public String toString() {
		return name;
	}
}
