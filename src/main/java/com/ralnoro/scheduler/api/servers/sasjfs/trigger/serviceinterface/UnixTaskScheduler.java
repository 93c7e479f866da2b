package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.util.List;

/**
 * Scheduler implementation for generic UNIX versions of crontab
 */

public class UnixTaskScheduler extends AbstractUNIXTaskScheduler implements IUNIXTaskScheduler {
	
	private static String _cronTabBinary = "/usr/bin/crontab";
	
	public UnixTaskScheduler(List<TriggerEventInfo> triggers, String command, String flowId) {
		super(_cronTabBinary, triggers, command, flowId);
	}
	
	public UnixTaskScheduler(String path, List<TriggerEventInfo> triggers, String command, String flowId) {
		super(path + "/crontab", triggers, command, flowId);
	}
	
	/**
	 * Delegates scheduling to a Linux crontab scheduler using the default crontab binary.
	 * 
	 * @return scheduled task id
	 */
	@Override
	public String scheduleTask() {
		String retval = null;
		// This always delegates to a new Linux scheduler built from the same triggers, command and
		// flow id. As a result, a custom path given to this object's constructor is not used here.
		LinuxTaskScheduler ts = new LinuxTaskScheduler(_triggers, _command, _flowId);
		retval = ts.scheduleTask();
		return retval;
	}
}
