/*
 * Base for the runnables that execute one job of a flow. It holds the job's execution item, the
 * tuning values, the credentials and the callback through which progress goes back to the flow
 * runner.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;

import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFlowRunnable implements Runnable
{
	protected ExecutionItem _executionItem;
	protected SASJFSProperties _props;
	protected List<PasswordAuthentication> _authTokenList;
	protected FlowRunner.FlowRunnerCallback _flowRunnerCallback;

	public AbstractFlowRunnable(ExecutionItem item, SASJFSProperties props,
		List<PasswordAuthentication> authTokenList, FlowRunner.FlowRunnerCallback callback)
	{
		_executionItem = item;
		_props = props;
		// A null list becomes an empty one, so subclasses can loop over the credentials without a
		// null check.
		_authTokenList = authTokenList != null ? authTokenList : new ArrayList<PasswordAuthentication>();
		_flowRunnerCallback = callback;
	}
}
