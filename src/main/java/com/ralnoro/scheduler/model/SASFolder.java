/*
 * A DisplayInfo with one extra path string, set and read unchecked.
 */
package com.ralnoro.scheduler.model;

public class SASFolder extends DisplayInfo
{
	private String path;

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}
}
