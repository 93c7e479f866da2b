// Stand-in for the platform's scheduler interface: what a scheduling server offers for calendars, flows and their history.
package com.ralnoro.scheduler.api.servers;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.security.InvalidParameterException;
import java.util.List;

public interface Scheduler
{
	SchedulerServerInfo getServerComponent();

	Object getCalendarManager();

	Calendar getCalendar(String schedulerCalenderName);

	Calendar getCalendar(IRecurrenceInfo info);

	List<Calendar> getCalendars();

	boolean removeFlow(FlowInfo flow, String triggerType) throws UnsupportedOperationException, SchedulerException;

	boolean removeFlow(String flowName) throws UnsupportedOperationException, SchedulerException;

	boolean killFlowInstance(FlowHistory flowInstance);

	boolean closeConnection();

	boolean isHistorySupported() throws InvalidParameterException;

	boolean isJobDependenciesEnabled() throws InvalidParameterException;

	boolean isTimeDependenciesEnabled() throws InvalidParameterException;

	boolean isConnectionNeededForAdvanceProperties();

	List<String> getQueues();

	boolean areQueues();

	List<FlowHistory> getFlowHistoryList(String flowname, String userid, int count) throws SchedulerException;
}
