/*
 * A job: inherited name and id, a command line fixed by the constructor with no setter, and a
 * subflow flag.
 */
package com.ralnoro.scheduler.model;

public class JobInfo extends DisplayInfo
{
	private String commandLine;
	private boolean subflow;

	public JobInfo()
	{
	}

	public JobInfo(String name, String id, String commandLine)
	{
		super(name, id, null);
		this.commandLine = commandLine;
	}

	public String getCommandLine()
	{
		return commandLine;
	}

	public boolean isSubflow()
	{
		return subflow;
	}

	public void setSubflow(boolean subflow)
	{
		this.subflow = subflow;
	}
}
