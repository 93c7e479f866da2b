/*
 * Runs one flow instance. If flagged, it first waits until the flow's dependencies are met, then
 * runs each plain job of the flow one after another, each on its own thread that it joins before
 * starting the next. Job runnables report back through the inner FlowRunnerCallback, which
 * forwards to the manager callback and adds each completion code to a running sum. At the end, the
 * flow history started when run begins, together with that sum, goes to callbackFlowCompleted.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.SASJFSFlowHistory;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.net.PasswordAuthentication;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class FlowRunner implements Runnable
{
	private static final Logger LOGGER = Logger.getLogger(FlowOrchestrator.class);

	/**
	 * Read once when run starts, so a caller must set it before starting the thread for the
	 * dependency wait to take place.
	 */
	public boolean _hasDependencies;

	private final FlowInfo _flowInfo;
	private final SASJFSProperties _props;
	private final String _flowInstanceId;
	private final SchedulerServerInfo _scheduler;
	private final List<PasswordAuthentication> _authTokenList;
	private final FlowManager.FlowManagerCallback _managerCallback;
	private final Object _lock = new Object();
	/**
	 * Written on job threads through the callback, so updates hold _lock; run reads it only after
	 * the last join.
	 */
	private int _exitCodeSum;

	public FlowRunner(FlowInfo flowInfo, SASJFSProperties props, String flowInstanceId,
		SchedulerServerInfo scheduler, List<PasswordAuthentication> authTokenList,
		FlowManager.FlowManagerCallback managerCallback)
	{
		_flowInfo = flowInfo;
		_props = props;
		_flowInstanceId = flowInstanceId;
		_scheduler = scheduler;
		_authTokenList = authTokenList;
		_managerCallback = managerCallback;
	}

	public void run()
	{
		SASJFSFlowHistory history = new SASJFSFlowHistory(LOGGER);
		history.setFlowID(_flowInfo.getId());
		history.setOwner(_flowInfo.getScheduledUser());
		history.setStartTime(new Date());

		if (_hasDependencies)
		{
			int state;
			// The wait repeats while checkDependencies returns 0. A negative result suspends the
			// flow, and any positive result lets it run.
			while ((state = _managerCallback.checkDependencies(_flowInfo)) == 0)
				pause();
			if (state < 0)
			{
				LOGGER.info("Dependencies of Flow " + _flowInfo.getName() + " can no longer be met; the flow is suspended.");
				history.setSuspended(true);
				// A suspended flow is still reported as completed, with a code sum of 0 and no job
				// run.
				_managerCallback.callbackFlowCompleted(_flowInfo, history, 0);
				return;
			}
		}

		FlowRunnerCallback callback = new FlowRunnerCallback();
		for (DisplayInfo item : _flowInfo.getJobs())
		{
			// subflows have runners of their own
			if (!(item instanceof JobInfo) || ((JobInfo) item).isSubflow())
				continue;
			// For instance id 7, flow Daily and job Load the name is "7:Daily:Load". It names the
			// thread and is the key the callbacks pass to the manager.
			String fullName = _flowInstanceId + ":" + _flowInfo.getName() + ":" + item.getName();
			ExecutionItem executionItem = new ExecutionItem(item, fullName, _props);
			Runnable runnable = createRunnable(executionItem, callback);
			Thread t = new Thread(runnable, "Job " + fullName);
			t.start();
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag and starts no further jobs; completion is still
				// reported, with the codes summed so far.
				Thread.currentThread().interrupt();
				break;
			}
		}
		_managerCallback.callbackFlowCompleted(_flowInfo, history, _exitCodeSum);
	}

	private Runnable createRunnable(ExecutionItem item, FlowRunnerCallback callback)
	{
		// The REST provider, matched ignoring case, runs jobs on the grid at the scheduler's REST
		// path with the first queue of the list, or with no queue. Any other or missing provider,
		// including a null scheduler, runs the jobs as OS commands.
		String provider = _scheduler != null ? _scheduler.getJobExecutionProviderDataBinding() : null;
		if (provider != null && provider.equalsIgnoreCase("REST"))
		{
			String queue = _scheduler.getQueueListDataBinding() != null && !_scheduler.getQueueListDataBinding().isEmpty()
				? _scheduler.getQueueListDataBinding().get(0) : null;
			return new GridRunnable(new GridService(_scheduler.getRestAPIPath()), item, _props, _authTokenList, queue, callback);
		}
		return new OSRunnable(item, _props, callback);
	}

	private void pause()
	{
		try
		{
			// Waits at least one second, so a quantum of zero or less cannot make the polling loop
			// spin.
			Thread.sleep(Math.max(1, SASJFSProperties.getQuantumDurationSeconds()) * 1000L);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** What a job runnable reports back: the job started, or the job ended. */
	public class FlowRunnerCallback
	{
		public void callbackJobRunning(ExecutionItem item)
		{
			_managerCallback.callbackJobRunning(item, item._fullName);
		}

		public void callbackJobCompleted(ExecutionItem item)
		{
			synchronized (_lock)
			{
				// Jobs ending with codes 0, 2 and 1 leave a sum of 3.
				_exitCodeSum += item._sasJFSJobInfo.getCompletionCode();
			}
			_managerCallback.callbackJobCompleted(item, item._fullName);
		}
	}
}
