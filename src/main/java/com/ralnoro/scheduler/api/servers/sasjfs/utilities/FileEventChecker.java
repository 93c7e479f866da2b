package com.ralnoro.scheduler.api.servers.sasjfs.utilities;

import com.ralnoro.scheduler.model.FileStatInfo;

import java.io.File;

public class FileEventChecker
{
	private final File m_file;
	private FileStatInfo m_last;

	public FileEventChecker(String path)
	{
		m_file = new File(path);
		m_last = new FileStatInfo(m_file);
	}

	public boolean hasChanged()
	{
		FileStatInfo now = new FileStatInfo(m_file);
		boolean changed = now.isExists() != m_last.isExists() || now.getSize() != m_last.getSize()
			|| now.getLastModified() != m_last.getLastModified();
		m_last = now;
		return changed;
	}

	public FileStatInfo getFileStat()
	{
		return m_last;
	}
}
