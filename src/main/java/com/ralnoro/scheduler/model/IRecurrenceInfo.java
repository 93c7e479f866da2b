/*
 * The two string forms every recurrence gives: a compact key and an XML element.
 */
package com.ralnoro.scheduler.model;

public interface IRecurrenceInfo
{
	String toShortUniqueString();

	String toXML();
}
