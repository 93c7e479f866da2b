package com.ralnoro.analytics.eminer.visuals;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for a set of extensions ("sas", "xml"), given without the dot and matched
 * ignoring case; folders always show. The description shows with the extensions after it, as
 * "Analytics Program Files (*.sas)".
 */
public class SimpleFileFilter extends FileFilter
{
	private final String[] m_extensions;

	private final String m_description;

	public SimpleFileFilter(String[] extensions, String description)
	{
		m_extensions = new String[extensions == null ? 0 : extensions.length];
		for (int i = 0; i < m_extensions.length; i++)
		{
			String ext = extensions[i] == null ? "" : extensions[i].trim();
			if (ext.startsWith("."))
				ext = ext.substring(1);
			m_extensions[i] = ext.toLowerCase();
		}
		StringBuffer buf = new StringBuffer(description == null ? "" : description);
		buf.append(" (");
		for (int i = 0; i < m_extensions.length; i++)
		{
			if (i > 0)
				buf.append(", ");
			buf.append("*.").append(m_extensions[i]);
		}
		buf.append(')');
		m_description = buf.toString();
	}

	public boolean accept(File f)
	{
		if (f == null)
			return false;
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (int i = 0; i < m_extensions.length; i++)
		{
			if (name.endsWith("." + m_extensions[i]))
				return true;
		}
		return false;
	}

	public String getDescription()
	{
		return m_description;
	}

}
