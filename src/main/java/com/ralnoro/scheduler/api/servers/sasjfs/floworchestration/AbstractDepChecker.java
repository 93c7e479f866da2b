/*
 * Shared state for checks that test one job against a dependency. The job's run record is looked
 * up by name, first among the running items and then among the completed items, and a completed
 * record replaces a running one.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import java.util.ArrayList;

public abstract class AbstractDepChecker
{
	protected String _depTargetName;
	protected String _jobName;
	protected int _eventType;
	protected ArrayList<ExecutionItem> _runningItems;
	protected ArrayList<ExecutionItem> _completedItems;
	/** The run record of the awaited job, or null when it has not run yet. */
	protected SASJFSJobInfo _depHistory;

	public AbstractDepChecker(String depTargetName, String jobName, int eventType,
		ArrayList<ExecutionItem> runningItems, ArrayList<ExecutionItem> completedItems)
	{
		_depTargetName = depTargetName;
		_jobName = jobName;
		_eventType = eventType;
		_runningItems = runningItems;
		_completedItems = completedItems;
		_depHistory = findHistory(runningItems, jobName);
		SASJFSJobInfo done = findHistory(completedItems, jobName);
		if (done != null)
			_depHistory = done;
	}

	private static SASJFSJobInfo findHistory(ArrayList<ExecutionItem> items, String name)
	{
		if (items == null || name == null)
			return null;
		for (ExecutionItem item : items)
		{
			// Matches either the item's full name or its job info name. ExecutionItem sets both to
			// the same full name, so a lookup by either hits. Null lists or a null name find
			// nothing.
			if (name.equals(item._fullName) || name.equals(item._sasJFSJobInfo.getName()))
				return item._sasJFSJobInfo;
		}
		return null;
	}

	protected boolean jobNameInCompletedItems(String name)
	{
		return findHistory(_completedItems, name) != null;
	}
}
