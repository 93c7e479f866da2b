// Stand-in for the platform's UNIX task scheduler interface: a task scheduler that writes crontab entries.
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import java.util.Map;

public interface IUNIXTaskScheduler extends ITaskScheduler
{
	String createCrontabString(Map<String, String> ctMap);
}
