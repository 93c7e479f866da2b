/*
 * Read-only view of a scheduled flow, filled in by the four-argument constructor.
 */
package com.ralnoro.scheduler.model;

public class ScheduledFlowInfo extends DisplayInfo
{
	private String scheduleDefinitionId;
	private String scheduledUser;
	private String triggerId;

	public ScheduledFlowInfo()
	{
	}

	public ScheduledFlowInfo(String name, String scheduleDefinitionId, String scheduledUser, String triggerId)
	{
		// The schedule definition id also becomes the inherited id, so getId() and
		// getScheduleDefinitionId() agree until setId changes the id.
		super(name, scheduleDefinitionId, null);
		this.scheduleDefinitionId = scheduleDefinitionId;
		this.scheduledUser = scheduledUser;
		this.triggerId = triggerId;
	}

	public String getScheduleDefinitionId()
	{
		return scheduleDefinitionId;
	}

	public String getScheduledUser()
	{
		return scheduledUser;
	}

	public String getTriggerId()
	{
		return triggerId;
	}
}
