/*
 * Dialog that lists the project folders found directly under a root path and lets the user pick
 * one. A subfolder counts as a project only when it contains a project.emp file. init must return
 * true before getSelectedProjectName is used. It returns false, after reporting a message, when
 * the root is missing, is not a directory, or holds no projects.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocalProjectListDialog extends EMDialog
{
	private String _projectPath;
	private JList _jlist;
	public LocalProjectListDialog( String projectPath )
	{
		setSize(400,400);
		setTitle(RB.getString("titles.openProject.txt"));
		_projectPath=projectPath;
	}
	/**
	 * build the contents
	 */
	public boolean init()
	{
		mainPanel.setLayout(new BorderLayout());
		File dir=new File(_projectPath);
		// A missing root is reported with the same message as a root that has no projects.
		if(!dir.exists())
		{
			String msg=RB.getString("no.projects.exist.txt");
			ExceptionHandler.handle(msg, this);
			return false;
		}
		else if(!dir.isDirectory())
		{
			String msg=RB.getString("projectrootnotdirectory.txt");
			ExceptionHandler.handle(msg, this);
			return false;
		}
		File[] files=dir.listFiles();
		Vector data=new Vector();
		// Plain files are skipped, and only one level of subfolders is checked.
		for(int i=0;i<files.length;i++)
		{
			File maybeProjectDir=files[i];
			if(!maybeProjectDir.isDirectory()) continue;
			String path=maybeProjectDir.getAbsolutePath();
			File appConfig=new File(path+"/project.emp");
			if(appConfig.exists()) data.add(maybeProjectDir.getName());
		}
		if(data.size()<1)
		{
			String msg=RB.getString("no.projects.exist.txt");
			ExceptionHandler.handle(msg, this);
			return false;
		}
		_jlist=new JList(data);
		_jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselecting the first entry means the dialog opens with a valid choice.
		_jlist.setSelectedIndex(0);
		_jlist.addListSelectionListener(new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						// OK is enabled only while an entry is selected.
						btnOk.setEnabled(!_jlist.isSelectionEmpty());
					}
				});
		mainPanel.add(new JScrollPane(_jlist),BorderLayout.CENTER);
		return true;
	}
	/**
	 * return the selected project name
	 */
	public String getSelectedProjectName()
	{
		// Returns the folder name, not its full path; requires a successful init.
		return (String)_jlist.getSelectedValue();
	}
}
