/*
 * Abstract base for events; the name-only constructor leaves id and icon null.
 */
package com.ralnoro.scheduler.model;

public abstract class AbstractEventInfo extends DisplayInfo
{
	public AbstractEventInfo()
	{
	}

	public AbstractEventInfo(String name)
	{
		super(name, null, null);
	}
}
