/*
 * Adds building a crontab line, from a map of its fields, to the task operations.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import java.util.Map;

public interface IUNIXTaskScheduler extends ITaskScheduler
{
	String createCrontabString(Map<String, String> ctMap);
}
