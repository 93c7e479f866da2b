/*
 * Schedule, update and delete operations for one task in an OS task scheduler.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

public interface ITaskScheduler
{
	String scheduleTask();

	String updateTask();

	boolean deleteTask();
}
