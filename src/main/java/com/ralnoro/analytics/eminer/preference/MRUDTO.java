package com.ralnoro.analytics.eminer.preference;

import java.io.Serializable;

/**
 * One entry of the recently used projects list: the project's id, name, path, the workspace it
 * was opened from and the id of the diagram last opened in it.
 */
public class MRUDTO implements Serializable
{
	/**
	 * Fixed, so entries serialized earlier stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectName;
	private String workspaceName;
	private String projectPath;
	private String lastOpenedDiagramID;

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getWorkspaceName()
	{
		return workspaceName;
	}

	public void setWorkspaceName(String workspaceName)
	{
		this.workspaceName = workspaceName;
	}

	public String getProjectPath()
	{
		return projectPath;
	}

	public void setProjectPath(String projectPath)
	{
		this.projectPath = projectPath;
	}

	public String getLastOpenedDiagramID()
	{
		return lastOpenedDiagramID;
	}

	public void setLastOpenedDiagramID(String lastOpenedDiagramID)
	{
		this.lastOpenedDiagramID = lastOpenedDiagramID;
	}

	/**
	 * No equals or hashCode, so two entries for the same project are distinct objects in
	 * collections.
	 */
	public String toString()
	{
		// Any component that shows entries through toString shows just the project name, or null
		// when none is set.
		return projectName;
	}
}
