package com.ralnoro.analytics.eminer;

/**
 * A library definition as the library wizard edits it: the libref, its engine, its path and
 * its options, from which a project issues the LIBNAME statement.
 */
public interface LibraryCell
{
	/**
	 * The libref that the LIBNAME statement assigns.
	 */
	public String getName();

	public String getEngine();

	public String getPath();

	public String getOptions();
}
