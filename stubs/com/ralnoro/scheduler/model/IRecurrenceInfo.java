// Stand-in for the platform's recurrence interface: how a time event repeats.
package com.ralnoro.scheduler.model;

public interface IRecurrenceInfo
{
	String toShortUniqueString();

	String toXML();
}
