// Stand-in for the platform's scheduler console interface: watching and controlling flow runs.
package com.ralnoro.scheduler.api.servers;

import com.ralnoro.scheduler.model.JobRendererInfo;
import com.ralnoro.scheduler.model.RunHistory;
import com.ralnoro.scheduler.model.ScheduledFlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;

import java.security.InvalidParameterException;
import java.util.List;

public interface IConsole
{
	List<JobRendererInfo> getJobRenderers(String schId);

	List<ScheduledFlowInfo> getScheduledFlows(String id, String user);

	List<RunHistory> getRunningJobs(String id, String user);

	boolean triggerFlow(String id) throws InvalidParameterException, UnsupportedOperationException;

	boolean deleteFlow(String id);

	boolean killFlowInstance(String flowInstance) throws SchedulerException;

	boolean pauseFlowInstance(String flowInstance) throws SchedulerException;

	boolean resumeFlowInstance(String flowInstance) throws SchedulerException;

	StringBuffer getStandardOut(String flowInstance, String jobInstance) throws SchedulerException;

	StringBuffer getStandardError(String flowInstance, String jobInstance) throws SchedulerException;

	String getFlowDefinition(String flowDefId) throws SchedulerException;

	boolean killItemInstance(String flowInstance, String itemInstance) throws SchedulerException;
}
