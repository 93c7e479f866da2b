/*
 * Describes one flow: its jobs, the dependencies between job nodes, its triggers, the scheduler it
 * runs on, and its definition, schedule and submission details. The jobs list can hold JobInfo
 * entries as well as nested FlowInfo subflows, which XMLFactory writes and reads recursively. The
 * getters return the live lists, and XMLFactory.readFlow fills them by adding through those
 * getters, so the lists must stay non-null before reading.
 */
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

public class FlowInfo extends DisplayInfo
{
	private List<DisplayInfo> jobs = new ArrayList<DisplayInfo>();
	private List<JobDependency> jobDependencies = new ArrayList<JobDependency>();
	private List<TriggerEventInfo> triggers = new ArrayList<TriggerEventInfo>();
	private SchedulerServerInfo scheduler;
	private String flowDefinitionId;
	/**
	 * scheduleDefinitionId and triggerType start as "" rather than null, and XMLFactory.readFlow
	 * restores "" when their attributes are missing.
	 */
	private String scheduleDefinitionId = "";
	private String scheduledUserId;
	private String scheduledUser;
	private String triggerType = "";
	private String triggerId;
	private boolean flowSubmitted;

	public FlowInfo()
	{
	}

	public FlowInfo(String name, String id)
	{
		super(name, id, null);
	}

	public List<DisplayInfo> getJobs()
	{
		return jobs;
	}

	public void setJobs(List<DisplayInfo> jobs)
	{
		this.jobs = jobs;
	}

	public List<JobDependency> getJobDependenciesDataBinding()
	{
		return jobDependencies;
	}

	public void setJobDependenciesDataBinding(List<JobDependency> deps)
	{
		jobDependencies = deps;
	}

	public List<TriggerEventInfo> getTriggers()
	{
		return triggers;
	}

	public void setTriggers(List<TriggerEventInfo> triggers)
	{
		this.triggers = triggers;
	}

	public SchedulerServerInfo getScheduler()
	{
		return scheduler;
	}

	public void setScheduler(SchedulerServerInfo scheduler)
	{
		this.scheduler = scheduler;
	}

	public String getFlowDefinitionIdDataBinding()
	{
		return flowDefinitionId;
	}

	public void setFlowDefinitionIdDataBinding(String id)
	{
		flowDefinitionId = id;
	}

	public String getScheduleDefinitionId()
	{
		return scheduleDefinitionId;
	}

	public void setScheduleDefinitionId(String id)
	{
		scheduleDefinitionId = id;
	}

	public String getScheduledUserIdDataBinding()
	{
		return scheduledUserId;
	}

	public void setScheduledUserIdDataBinding(String id)
	{
		scheduledUserId = id;
	}

	public String getScheduledUser()
	{
		return scheduledUser;
	}

	public void setScheduledUser(String user)
	{
		scheduledUser = user;
	}

	public String getTriggerType()
	{
		return triggerType;
	}

	public void setTriggerType(String type)
	{
		triggerType = type;
	}

	public String getTriggerId()
	{
		return triggerId;
	}

	public void setTriggerId(String id)
	{
		triggerId = id;
	}

	public boolean isFlowSubmitted()
	{
		return flowSubmitted;
	}

	public void setFlowSubmitted(boolean submitted)
	{
		flowSubmitted = submitted;
	}

	/** Marks the flow submitted (or not) by the given user. */
	public void setFlowSubmitted(boolean submitted, String user)
	{
		flowSubmitted = submitted;
		// Only a submission records the user; clearing the flag keeps whatever scheduledUser was
		// set before.
		if (submitted)
			scheduledUser = user;
	}
}
