/*
 * Adds no behaviour of its own; it only chooses the crontab binary path handed to
 * AbstractUNIXTaskScheduler along with the triggers, command and flow id.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.util.List;

/**  
 * Scheduler implementation specific for the Linux version of the crontab utility
 */
public class LinuxTaskScheduler extends AbstractUNIXTaskScheduler implements IUNIXTaskScheduler {

	public LinuxTaskScheduler(List<TriggerEventInfo> triggers, String command, String flowId) {
		super("/usr/bin/crontab",triggers, command, flowId);
	}
	
	/**
	 * The path is treated as a directory and "/crontab" is appended, so "/opt/bin" becomes
	 * "/opt/bin/crontab".
	 */
	public LinuxTaskScheduler(String path, List<TriggerEventInfo> triggers, String command, String flowId) {
		super(path + "/crontab", triggers, command, flowId);
	}
}
