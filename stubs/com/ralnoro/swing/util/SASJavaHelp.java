// Stand-in for the platform's JavaHelp helper: finds and loads help sets by name through a class loader.
package com.ralnoro.swing.util;

import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;

public class SASJavaHelp {

	private ClassLoader loader = SASJavaHelp.class.getClassLoader();
	private final String defaultName;

	public SASJavaHelp() {
		this(null);
	}

	/** @param defaultName help set used when getHelpSet is given none */
	public SASJavaHelp(String defaultName) {
		this.defaultName = defaultName;
	}

	public void setDefaultClassLoader(ClassLoader loader) {
		if (loader != null)
			this.loader = loader;
	}

	/**
	 * Loads the help set of that name ("name.hs", "name/name.hs" or "doc/en/name/config/name.hs" on the class path, localized variants first), or
	 * returns null when there is none.
	 */
	public HelpSet getHelpSet(String name) {
		String n = name != null ? name : defaultName;
		if (n == null)
			return null;
		URL url = HelpSet.findHelpSet(loader, n + ".hs");
		if (url == null)
			url = HelpSet.findHelpSet(loader, n + "/" + n + ".hs");
		if (url == null)
			url = HelpSet.findHelpSet(loader, "doc/en/" + n + "/config/" + n + ".hs");
		if (url == null)
			return null;
		try {
			return new HelpSet(loader, url);
		} catch (HelpSetException e) {
			return null;
		}
	}
}
