/*
 * A named trigger wrapping one event; XMLFactory writes the event as the Trigger element's only
 * child.
 */
package com.ralnoro.scheduler.model;

public class TriggerEventInfo extends DisplayInfo
{
	private AbstractEventInfo event;

	public TriggerEventInfo()
	{
	}

	public TriggerEventInfo(AbstractEventInfo event)
	{
		this.event = event;
	}

	public AbstractEventInfo getEvent()
	{
		return event;
	}

	public void setEvent(AbstractEventInfo event)
	{
		this.event = event;
	}
}
