// Stand-in for the platform's scheduling event base: a named event that a dependency or trigger waits on.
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
