/*
 * Event on a file: a file name and an integer condition, written and read as the FileName and
 * Condition attributes.
 */
package com.ralnoro.scheduler.model;

public class FileEventInfo extends AbstractEventInfo
{
	private String fileName;
	private int condition;

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public int getCondition()
	{
		return condition;
	}

	public void setCondition(int condition)
	{
		this.condition = condition;
	}
}
