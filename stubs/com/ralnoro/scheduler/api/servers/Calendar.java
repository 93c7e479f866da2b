// Stand-in for the platform's scheduling calendar interface: a named set of run days kept by a scheduler.
package com.ralnoro.scheduler.api.servers;

import com.ralnoro.scheduler.model.IRecurrenceInfo;

public interface Calendar
{
	String getName();

	boolean setName(String name);

	IRecurrenceInfo getDays();

	boolean setDays(IRecurrenceInfo info);

	boolean isUserDefined();

	String getID();

	String getXML();

	boolean setXML(String xml);

	String getDescription();

	boolean setDescription(String description);

	String getOwner();

	boolean setOwner(String owner);

	String makeValidCalendarName(String nameStr);

	boolean isValidCalendarName(String nameStr);

	String getDefinition();

	boolean setDefinition(String definition);
}
