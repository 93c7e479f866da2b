// Stand-in for the platform's DAV persistence of the scheduling server: keeps its folders and files in a directory of this machine (-Dsas.jfs.persistence.dir, default ~/.sasjfs).
package com.ralnoro.scheduler.api.servers.sasjfs.engine;

import com.ralnoro.svcs.content.document.client.DocumentService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class DAVPersistence
{
	public static final String DIR_PROPERTY = "sas.jfs.persistence.dir";

	private final File m_root;
	private final ClientLogger m_logger;

	public DAVPersistence(DocumentService documentService, FolderService folderService,
		NavigationService navigationService, ClientLogger logger, String path)
	{
		m_logger = logger;
		File base = new File(System.getProperty(DIR_PROPERTY, new File(System.getProperty("user.home"), ".sasjfs").getPath()));
		m_root = (path == null || path.length() == 0) ? base : new File(base, path);
		m_root.mkdirs();
	}

	public String getPath()
	{
		return m_root.getAbsolutePath();
	}

	private File file(String folder, String fileName)
	{
		File dir = (folder == null || folder.length() == 0) ? m_root : new File(m_root, folder);
		return new File(dir, fileName);
	}

	/** A reader of the file, or null when it does not exist. */
	public Reader getReader(String folder, String fileName)
	{
		File f = file(folder, fileName);
		if (!f.isFile())
			return null;
		try
		{
			return new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
		}
		catch (IOException e)
		{
			log(e);
			return null;
		}
	}

	/** A writer that replaces the file, creating its folder as needed; null when it cannot be written. */
	public Writer getWriter(String folder, String fileName)
	{
		File f = file(folder, fileName);
		f.getParentFile().mkdirs();
		try
		{
			return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
		}
		catch (IOException e)
		{
			log(e);
			return null;
		}
	}

	public boolean delete(String folder, String fileName)
	{
		return file(folder, fileName).delete();
	}

	public List<String> listFiles(String folder, FilenameFilter filter)
	{
		List<String> names = new ArrayList<String>();
		File dir = (folder == null || folder.length() == 0) ? m_root : new File(m_root, folder);
		String[] list = dir.list(filter);
		if (list != null)
		{
			for (String name : list)
				names.add(name);
		}
		return names;
	}

	private void log(Exception e)
	{
		if (m_logger != null)
			m_logger.logMessage(Level.WARNING, e);
	}
}
