/*
 * Each call builds a new FlowRunner from the given arguments, and nothing is cached. The runner's
 * _hasDependencies starts false, so the caller sets it before starting the runner's thread.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.net.PasswordAuthentication;
import java.util.List;

public class FlowRunnerFactory
{
	public FlowRunner getInstance(FlowInfo flowInfo, SASJFSProperties props, String flowInstanceId,
		SchedulerServerInfo scheduler, List<PasswordAuthentication> authTokenList,
		FlowManager.FlowManagerCallback callback)
	{
		return new FlowRunner(flowInfo, props, flowInstanceId, scheduler, authTokenList, callback);
	}
}
