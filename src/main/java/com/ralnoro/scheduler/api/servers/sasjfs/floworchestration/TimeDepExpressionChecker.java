/*
 * Tests whether a time event's hour and minute have been reached on the day of the given moment,
 * or of the current time when no moment is given.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeDepExpressionChecker
{
	private final String _name;
	private final TimeEventInfo _timeEventInfo;
	private final Calendar _now;

	public TimeDepExpressionChecker(String name, TimeEventInfo tei, ArrayList<ExecutionItem> runningItems,
		ArrayList<ExecutionItem> completedItems, Calendar now)
	{
		_name = name;
		_timeEventInfo = tei;
		_now = now;
	}

	public boolean evalTimeExpression() throws SchedulerException
	{
		Calendar now = _now != null ? _now : Calendar.getInstance();
		int hours;
		int minutes;
		try
		{
			hours = Integer.parseInt(_timeEventInfo.getHours().trim());
			minutes = Integer.parseInt(_timeEventInfo.getMinutes().trim());
		}
		catch (RuntimeException e)
		{
			// Null or non-numeric hour or minute text throws from trim or parseInt and becomes a
			// SchedulerException naming the event.
			throw new SchedulerException("Time event of " + _name + " has no valid time: "
				+ _timeEventInfo.getHours() + ":" + _timeEventInfo.getMinutes());
		}
		Calendar due = (Calendar) now.clone();
		due.set(Calendar.HOUR_OF_DAY, hours);
		due.set(Calendar.MINUTE, minutes);
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		// The due time is that day at hh:mm:00.000. For hour 9 and minute 30 the check fails at
		// 09:29:59 and holds from 09:30:00 to the end of the day.
		return !now.before(due);
	}
}
