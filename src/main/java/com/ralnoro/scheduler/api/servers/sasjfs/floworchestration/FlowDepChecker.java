/*
 * Decides whether a dependency on a subflow is met. It finds the subflow's record in the completed
 * flow histories by name and tests that record's error code against the event's type, operator and
 * value.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.SASJFSFlowHistory;
import com.ralnoro.scheduler.model.JobEventInfo;

import java.util.HashMap;

public class FlowDepChecker
{
	private final String _subflowName;
	private final JobEventInfo _jobEventInfo;
	private final HashMap<String, SASJFSFlowHistory> _completedFlowHistories;

	public FlowDepChecker(String subflowName, JobEventInfo jei, HashMap<String, SASJFSFlowHistory> completedFlowHistories)
	{
		_subflowName = subflowName;
		_jobEventInfo = jei;
		_completedFlowHistories = completedFlowHistories;
	}

	/** Same event types and operators as the job dependency check, applied to the subflow's summed exit code. */
	public boolean evalJobExpression()
	{
		SASJFSFlowHistory history = _completedFlowHistories != null ? _completedFlowHistories.get(_subflowName) : null;
		// No record means the subflow has not completed, so no event type can hold yet.
		if (history == null)
			return false;
		int code = history.getErrorCode();
		int op = _jobEventInfo.getOperator();
		int type = _jobEventInfo.getEventType();
		int value = _jobEventInfo.getValue();
		// Types 0 and 10 need a code of zero, types 1 and 11 hold for any code, and type 2 needs a
		// recorded start time. Types 3 and 13 compare the code with the value: operator 23 with
		// value 4 holds for code 5 but not for code 4. Any other type or operator fails.
		switch (type)
		{
			case 0:
			case 10:
				return code == 0;
			case 1:
			case 11:
				return true;
			case 2:
				return history.getStartTime() != null;
			case 3:
			case 13:
				switch (op)
				{
					case 21: return code == value;
					case 22: return code != value;
					case 23: return code > value;
					case 24: return code >= value;
					case 25: return code < value;
					case 26: return code <= value;
					default: return false;
				}
			default:
				return false;
		}
	}
}
