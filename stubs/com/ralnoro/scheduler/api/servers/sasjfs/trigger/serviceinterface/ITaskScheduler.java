// Stand-in for the platform's OS task scheduler interface: schedule, reschedule and remove the task that starts a flow.
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

public interface ITaskScheduler
{
	String scheduleTask();

	String updateTask();

	boolean deleteTask();
}
