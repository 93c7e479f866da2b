package com.ralnoro.analytics.spkviewer.visuals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and the files with one of its extensions
 * (matched without regard to case). Its description lists the extensions, for example
 * "XML file (*.xml)".
 */
public class EMFileFilter extends FileFilter
{
	/**
	 * Extensions are kept lower case, without the dot, and without duplicates.
	 */
	private final List<String> _extensions = new ArrayList<String>();
	private String _description;

	public EMFileFilter()
	{
	}

	public EMFileFilter(String[] extensions, String description)
	{
		if (extensions != null) {
			for (int i = 0; i < extensions.length; i++)
				addExtension(extensions[i]);
		}
		_description = description;
	}

	/** Adds an extension, given with or without its leading dot. */
	public void addExtension(String extension)
	{
		if (extension == null)
			return;
		// ".XML", "xml" and "Xml" are all stored as "xml". A lone "." becomes empty and is
		// skipped.
		String ext = extension.startsWith(".") ? extension.substring(1) : extension;
		ext = ext.toLowerCase(Locale.ENGLISH);
		if (ext.length() > 0 && !_extensions.contains(ext))
			_extensions.add(ext);
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public boolean accept(File f)
	{
		if (f == null)
			return false;
		if (f.isDirectory())
			return true;
		// With no extensions, every file passes.
		if (_extensions.isEmpty())
			return true;
		String ext = getExtension(f);
		return ext != null && _extensions.contains(ext);
	}

	public String getDescription()
	{
		StringBuilder sb = new StringBuilder();
		// With no description the text is only the list, for example "(*.xml, *.xsd)".
		if (_description != null)
			sb.append(_description);
		if (!_extensions.isEmpty()) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append('(');
			for (int i = 0; i < _extensions.size(); i++) {
				if (i > 0)
					sb.append(", ");
				sb.append("*.").append(_extensions.get(i));
			}
			sb.append(')');
		}
		return sb.toString();
	}

	/** The lower-case extension of the file's name, or null when it has none. */
	public static String getExtension(File f)
	{
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// Requiring i > 0 means a name starting with a dot, such as ".profile", has no extension,
		// and neither does a name ending in a dot. "a.tar.gz" gives "gz".
		if (i > 0 && i < name.length() - 1)
			return name.substring(i + 1).toLowerCase(Locale.ENGLISH);
		return null;
	}
}
