package com.ralnoro.analytics.eminer.visuals.common.io;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and the files with one of its extensions
 * (matched without regard to case).
 */
public class SimpleFileFilter extends FileFilter {

	private final String[] _extensions;
	private final String _description;

	/**
	 * @param extensions the extensions, without the dot, for example {"html", "htm"}
	 * @param description the description shown by the chooser
	 */
	public SimpleFileFilter(String[] extensions, String description) {
		// A null array gives a filter that accepts directories only.
		_extensions = new String[extensions == null ? 0 : extensions.length];
		for (int i = 0; i < _extensions.length; i++) {
			String e = extensions[i];
			// A leading dot is dropped and the case lowered, so ".HTML" and "html" match the same
			// files. A null element throws NullPointerException.
			_extensions[i] = (e.startsWith(".") ? e.substring(1) : e).toLowerCase(Locale.ENGLISH);
		}
		_description = description;
	}

	public SimpleFileFilter(String extension, String description) {
		this(new String[] { extension }, description);
	}

	public boolean accept(File f) {
		if (f == null)
			return false;
		// Directories are always accepted, so the user can move between folders in the chooser.
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase(Locale.ENGLISH);
		for (int i = 0; i < _extensions.length; i++) {
			// The dot is part of the match: "page.htm" matches "htm", but "pagehtm" does not.
			if (name.endsWith("." + _extensions[i]))
				return true;
		}
		return false;
	}

	public String getDescription() {
		return _description;
	}

	/** The first extension, which files saved through this filter get. */
	public String getExtension() {
		// Null for a filter made without extensions.
		return _extensions.length == 0 ? null : _extensions[0];
	}
}
