/*
 * Adds no behaviour of its own; it only picks the crontab binary path passed, with triggers,
 * command and flow id, to AbstractUNIXTaskScheduler.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.util.List;

/**
 * Scheduler implementation specific for the Sun version of the crontab utility
 */
public class SunTaskScheduler extends AbstractUNIXTaskScheduler  implements IUNIXTaskScheduler {

	/**
	 * The default is /bin/crontab, not the /usr/bin/crontab used by the Linux and generic
	 * schedulers.
	 */
	public SunTaskScheduler(List<TriggerEventInfo> triggers, String command, String flowId) {
		super("/bin/crontab", triggers, command, flowId);
	}
	
	public SunTaskScheduler(String path, List<TriggerEventInfo> triggers, String command, String flowId) {
		super(path + "/crontab", triggers, command, flowId);
	}

}
