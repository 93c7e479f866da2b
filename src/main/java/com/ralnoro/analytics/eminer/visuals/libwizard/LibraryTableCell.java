package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.LibraryCell;

/**
 * One row of the library wizard's table: a library definition read from the project's
 * EMMETA.LIBNAMES table (its _OBSID_ as id) or being created, with the name it was loaded under
 * kept as the old name so that a rename can still clear the original libref.
 */
public class LibraryTableCell implements LibraryCell
{
	/**
	 * -1 marks a cell with no _OBSID_ yet, such as one being created.
	 */
	private int _id = -1;
	/**
	 * All texts start empty rather than null, so a new cell shows an empty libref and no null
	 * reaches a LIBNAME statement.
	 */
	private String _name = "";
	/**
	 * Kept apart from the name, so after a rename the original libref is still known.
	 */
	private String _oldName = "";
	private String _engine = "";
	private String _path = "";
	private String _options = "";

	public LibraryTableCell()
	{
	}

	public int getId()
	{
		return _id;
	}

	public void setId(int id)
	{
		_id = id;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getOldName()
	{
		return _oldName;
	}

	public void setOldName(String oldName)
	{
		_oldName = oldName;
	}

	public String getEngine()
	{
		return _engine;
	}

	public void setEngine(String engine)
	{
		_engine = engine;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	public String getOptions()
	{
		return _options;
	}

	public void setOptions(String options)
	{
		_options = options;
	}

	/**
	 * The table shows the whole cell in its name column, so the cell reads as its libref.
	 */
	public String toString()
	{
		return _name;
	}
}
