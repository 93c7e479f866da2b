// Stand-in for the platform's application plugin Repository: the plugins installed in a directory of this machine.
package com.ralnoro.app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Repository {

	/** The system property naming the repository directory. */
	public static final String DIRECTORY_PROPERTY = "com.ralnoro.app.repository";

	private final File directory;

	public Repository(File directory) {
		this.directory = directory;
	}

	/**
	 * The repository in the directory the system property names, else the "plugins" directory
	 * of the working directory.
	 */
	public static Repository getDefaultRepository() throws RepositoryException {
		String path = System.getProperty(DIRECTORY_PROPERTY, "plugins");
		File directory = new File(path);
		if (!directory.isDirectory()) {
			throw new RepositoryException("No plugin repository at " + directory.getAbsolutePath());
		}
		return new Repository(directory);
	}

	/**
	 * The newest installed plugin of each id of the pick list; ids not installed are left out.
	 */
	public Plugin[] find(PickList pickList) {
		List<Plugin> found = new ArrayList<Plugin>();
		File[] entries = directory.listFiles();
		for (String id : pickList.getIds()) {
			Plugin best = null;
			if (entries != null) {
				for (File entry : entries) {
					String name = entry.getName();
					if (name.endsWith(".jar")) {
						name = name.substring(0, name.length() - 4);
					}
					if (!name.startsWith(id + "_")) {
						continue;
					}
					Version version = new Version(name.substring(id.length() + 1));
					if (best == null || version.compareTo(best.getVersion()) > 0) {
						best = new Plugin(id, version, entry);
					}
				}
			}
			if (best != null) {
				found.add(best);
			}
		}
		return found.toArray(new Plugin[found.size()]);
	}
}
