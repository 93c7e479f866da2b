package com.ralnoro.analytics.spkviewer.visuals.results;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One result of a tool, as the results metadata lists it under FILES: its key, the name of the
 * file, table or folder that holds it, its type (DATA for a table, FOLDER, or a file type such
 * as LOG or TXT), the device to read it with, and whether it exists.
 */
public class ToolResultData
{
	private final String _key;
	private final String _fileName;
	private final String _type;
	private final String _device;
	private final boolean _exists;

	/**
	 * Reads a FILES entry: the attributes Key (else the element name), Name (or File, FileName),
	 * Type, Device and Exists ("N" or "0" for a result not made).
	 */
	public ToolResultData(Node node)
	{
		NamedNodeMap attrs = node.getAttributes();
		String key = attr(attrs, "Key");
		_key = (key == null) ? node.getNodeName() : key;
		String name = attr(attrs, "Name");
		if (name == null)
			name = attr(attrs, "File");
		if (name == null)
			name = attr(attrs, "FileName");
		_fileName = name;
		String type = attr(attrs, "Type");
		_type = (type == null) ? "" : type.toUpperCase(java.util.Locale.ENGLISH);
		_device = attr(attrs, "Device");
		String exists = attr(attrs, "Exists");
		_exists = (name != null && name.length() > 0)
			&& (exists == null || !(exists.equalsIgnoreCase("N") || exists.equals("0") || exists.equalsIgnoreCase("NO")));
	}

	public ToolResultData(String key, String fileName, String type, String device, boolean exists)
	{
		_key = key;
		_fileName = fileName;
		_type = (type == null) ? "" : type.toUpperCase(java.util.Locale.ENGLISH);
		_device = device;
		_exists = exists;
	}

	private static String attr(NamedNodeMap attrs, String name)
	{
		if (attrs == null)
			return null;
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			if (a.getNodeName().equalsIgnoreCase(name))
				return a.getNodeValue();
		}
		return null;
	}

	public String getKey()
	{
		return _key;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public String getType()
	{
		return _type;
	}

	public String getDevice()
	{
		return _device;
	}

	public boolean exists()
	{
		return _exists;
	}

	public String toString()
	{
		return _key + "=" + _fileName;
	}
}
