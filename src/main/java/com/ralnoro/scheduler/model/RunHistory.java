/*
 * Record of a run with flow name, start time and integer state, like FlowHistory but without a
 * finish time; no field is checked.
 */
package com.ralnoro.scheduler.model;

import java.util.Date;

public class RunHistory extends DisplayInfo
{
	private String flowName;
	private Date startTime;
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

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}
}
