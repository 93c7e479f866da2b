/*
 * Record of one flow run: flow name, start and finish times and an integer state, plus the
 * inherited name and id. Nothing is validated: the times may be null, and state has no defined
 * values here.
 */
package com.ralnoro.scheduler.model;

import java.util.Date;

public class FlowHistory extends DisplayInfo
{
	private String flowName;
	private Date startTime;
	private Date finishTime;
	private int state;

	public String getFlowName()
	{
		return flowName;
	}

	public void setFlowName(String flowName)
	{
		this.flowName = flowName;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	public Date getFinishTime()
	{
		return finishTime;
	}

	public void setFinishTime(Date finishTime)
	{
		this.finishTime = finishTime;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}
}
