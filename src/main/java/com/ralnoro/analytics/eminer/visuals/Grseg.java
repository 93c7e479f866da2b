package com.ralnoro.analytics.eminer.visuals;

import java.awt.Image;

/**
 * One graph that a program run left in the session's graph folder: its name (the file name
 * without the extension), shown in the graph viewer's list, and its image.
 */
public class Grseg
{
	private final String m_name;

	/**
	 * Null until setImage is called.
	 */
	private Image m_image;

	public Grseg(String name)
	{
		m_name = name;
	}

	public Image getImage()
	{
		return m_image;
	}

	public void setImage(Image image)
	{
		m_image = image;
	}

	/**
	 * The graph viewer's list shows this name.
	 */
	public String toString()
	{
		return m_name;
	}
}
