/*
 * An event made of other events: a list of child events, an integer condition and an optional
 * target object. XMLFactory nests the children inside a GroupingEvent element and stores the
 * target only by its name and id.
 */
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

public class GroupingEventInfo extends AbstractEventInfo
{
	private List<AbstractEventInfo> events = new ArrayList<AbstractEventInfo>();
	private int conditionDataBinding;
	private DisplayInfo targetDataBinding;

	public List<AbstractEventInfo> getEvents()
	{
		return events;
	}

	public void setEvents(List<AbstractEventInfo> events)
	{
		this.events = events;
	}

	public int getConditionDataBinding()
	{
		return conditionDataBinding;
	}

	public void setConditionDataBinding(int condition)
	{
		conditionDataBinding = condition;
	}

	public DisplayInfo getTargetDataBinding()
	{
		return targetDataBinding;
	}

	public void setTargetDataBinding(DisplayInfo target)
	{
		targetDataBinding = target;
	}
}
