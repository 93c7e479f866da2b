/*
 * Base type for a flow's task scheduler: it keeps a scheduler binary path and flow ID, and its
 * schedule, update and delete methods return null or false unless a subclass overrides them.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.util.List;

public abstract class AbstractTaskScheduler
{
	private String _schedulerBinary;
	protected List<TriggerEventInfo> _triggers;
	protected String _command;
	protected String _flowId;

	public AbstractTaskScheduler(String schedulerBinary, String flowId)
	{
		_schedulerBinary = schedulerBinary;
		_flowId = flowId;
	}

	public String updateTask()
	{
		return null;
	}

	public boolean deleteTask()
	{
		return false;
	}
	
	public String scheduleTask()
	{
		return null;
	}
	
}
