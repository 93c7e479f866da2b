/*
 * Links a node id to one event. XMLFactory writes it as a Dependency element with NodeId and the
 * event as its sole child; the event may be null.
 */
package com.ralnoro.scheduler.model;

public class JobDependency implements java.io.Serializable
{
	private String nodeId;
	private AbstractEventInfo event;

	public JobDependency()
	{
	}

	public JobDependency(String nodeId, AbstractEventInfo event)
	{
		this.nodeId = nodeId;
		this.event = event;
	}

	public String getNodeId()
	{
		return nodeId;
	}

	public void setNodeId(String nodeId)
	{
		this.nodeId = nodeId;
	}

	public AbstractEventInfo getEvent()
	{
		return event;
	}

	public void setEvent(AbstractEventInfo event)
	{
		this.event = event;
	}
}
