/*
 * Event on another job: the job plus three integers for event type, operator and value, none
 * checked here.
 */
package com.ralnoro.scheduler.model;

public class JobEventInfo extends AbstractEventInfo
{
	private JobInfo jobInfo;
	private int eventType;
	/**
	 * -1 marks that no operator is set, and XMLFactory.readEvent uses the same -1 when Operator is
	 * missing.
	 */
	private int operator = -1;
	private int value;

	public JobInfo getJobInfo()
	{
		return jobInfo;
	}

	public void setJobInfo(JobInfo jobInfo)
	{
		this.jobInfo = jobInfo;
	}

	public int getEventType()
	{
		return eventType;
	}

	public void setEventType(int eventType)
	{
		this.eventType = eventType;
	}

	public int getOperator()
	{
		return operator;
	}

	public void setOperator(int operator)
	{
		this.operator = operator;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
