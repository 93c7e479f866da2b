package com.ralnoro.scheduler.model;

import java.io.File;

public class FileStatInfo
{
	private String path;
	private boolean exists;
	private long size;
	private long lastModified;

	public FileStatInfo()
	{
	}

	public FileStatInfo(File file)
	{
		path = file.getPath();
		exists = file.exists();
		size = file.length();
		lastModified = file.lastModified();
	}

	public String getPath()
	{
		return path;
	}

	public boolean isExists()
	{
		return exists;
	}

	public long getSize()
	{
		return size;
	}

	public long getLastModified()
	{
		return lastModified;
	}
}
