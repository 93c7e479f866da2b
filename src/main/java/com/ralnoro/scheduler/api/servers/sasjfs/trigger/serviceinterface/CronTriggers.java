package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.api.servers.sasjfs.trigger.OSTrigger;
import com.ralnoro.scheduler.model.AbstractEventInfo;
import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.DateList;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.MonthlyRecurrence;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.scheduler.model.WeeklyRecurrence;
import com.ralnoro.scheduler.model.YearlyRecurrence;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns each time-based trigger into one crontab line; triggers of other event or recurrence kinds
 * are skipped rather than rejected.
 */
@SuppressWarnings("nls")
public class CronTriggers {
	List<TriggerEventInfo> m_triggers;
	IUNIXTaskScheduler m_scheduler;
	
	/**
	 * Command string to be added to crontab file
	 */
	protected String _scheduledCommand;
		
	public CronTriggers(List<TriggerEventInfo> triggers, IUNIXTaskScheduler scheduler, String scheduledCommand) {
		m_triggers = triggers;
		m_scheduler = scheduler;
		this._scheduledCommand = scheduledCommand;
	}
		
	/**
	 * Return a list of crontab entries based on triggers.
	 * 
	 * @return List<String> of crontab entries.
	 */
	public List<String> getCrontabMap() {
		
		OSTrigger.LOGGER.debug("Creating crontab map structure from triggers.");
		
		List<String> crontabList = new ArrayList<String>();
		// This is reassigned on every accepted trigger before it is read, so a null from the
		// monthly path never reuses the previous trigger's map.
		Map<String, String> crontabMap = null;
		
		OSTrigger.LOGGER.debug("triggers list size = " + m_triggers.size());
		TriggerEventInfo tei = null;
		for (int i=0; i < m_triggers.size(); i++) {
			tei = m_triggers.get(i);

			AbstractEventInfo event = tei.getEvent();
			if (event instanceof TimeEventInfo) {
				TimeEventInfo timeEventInfo = (TimeEventInfo) event;
				String minutes = timeEventInfo.getMinutes();
				String hours = timeEventInfo.getHours();
				IRecurrenceInfo ir = timeEventInfo.getRecurrence();
				
				if (ir instanceof DailyRecurrence) {
					OSTrigger.LOGGER.debug("trigger is instanceof DailyRecurrence");
					crontabMap = setCronDaily(ir, minutes, hours);  
				} else {
					if (ir instanceof DateList) {
						OSTrigger.LOGGER.debug("trigger is instanceof DateList");
						crontabMap = setCronDate(ir, minutes, hours);
					} else {
						if (ir instanceof WeeklyRecurrence) {
							OSTrigger.LOGGER.debug("trigger is instanceof WeeklyRecurrence");
							crontabMap = setCronWeekly(ir, minutes, hours);
						} else {
							if (ir instanceof MonthlyRecurrence) {
								OSTrigger.LOGGER.debug("trigger is instanceof MonthlyRecurrence");
								crontabMap = setCronMonthly(ir, minutes, hours);
							} else {
								if (ir instanceof YearlyRecurrence) {
									OSTrigger.LOGGER.debug("trigger is instanceof YearlyRecurrence");
									crontabMap = setCronYearly(ir, minutes, hours);
								} else {
									OSTrigger.LOGGER.debug("trigger instanceof is not supported, ignoring");
									continue;
								}
							}
						}
					}
				}
			} else {
				OSTrigger.LOGGER.debug("Cannot process a non TimeEventInfo event...ignoring.");
				continue;
			}
			
			// Only setCronMonthly returns null, for a skip count other than 1; that trigger yields
			// no line and the loop goes on.
			if (crontabMap == null) {
				OSTrigger.LOGGER.debug("crontab map structure came back as null...ignoring. Check that skip count was set to 1 for any monthly recurrence triggers.");
			} else {
				String crontabStr = m_scheduler.createCrontabString(crontabMap);
				// Each entry is the schedule fields, one space, then the command, so the command
				// is appended verbatim to every line.
				crontabList.add(crontabStr + " " + _scheduledCommand);
				OSTrigger.LOGGER.debug("Added: [" + crontabStr + " " + _scheduledCommand + "] entry to crontabList");
			}
		} // end for loop
		
		OSTrigger.LOGGER.debug("crontabList size = " + crontabList.size());
		
		return crontabList;
	}
	
	
	/**
	 * Populate crontabMap structure slots denoting the day of week or weekdays. Initialize with default values.
	 * 
	 * @param ir
	 * @param minutes
	 * @param hours
	 * @return the populated crontab map structure
	 */
	private Map<String, String> setCronDaily(IRecurrenceInfo ir, String minutes, String hours) {
		Map<String, String> crontabMap = initCrontabMap();

		DailyRecurrence dr = (DailyRecurrence) ir;
		// When the skip count is not 1, only hour and minute are set and day and weekday stay "*",
		// so the job runs every day.
		if (dr.getSkipCount() == 1) {
			if (dr.isWeekDays())
				crontabMap.put("weekday", "1-5");
			else 
				crontabMap.put("weekday", "*");

			crontabMap.put("day", "*"); // every month
			crontabMap.put("minute", minutes);
			crontabMap.put("hour", hours);
		} else {
			// lets just use the first time in the list and not "try" to accommodate all the times specified
			String[] tokens = hours.split("[,; -]");
			crontabMap.put("hour", tokens[0]);
			tokens = minutes.split("[,; -]");
			crontabMap.put("minute", tokens[0]);
		}
		
		return crontabMap;
	}
	
	
	/**
	 * Populate crontabMap structure with dates
	 * 
	 * @param ir
	 * @param minutes
	 * @param hours
	 * @return the populated crontab map structure
	 */
	private Map<String, String> setCronDate(IRecurrenceInfo ir, String minutes, String hours) {
		Map<String, String> crontabMap = initCrontabMap();

		DateList dl = (DateList) ir;
		Calendar startCal = null;
		List<Calendar> dlist = dl.getDatesToRun();
		// The first listed date takes precedence over the start date; when neither is present,
		// only the full hour and minute strings are used and the date fields stay "*".
		if (dlist.size() > 0) {
			// Go with the first date in the list
			startCal = dlist.get(0);
		} else if (dl.getStartDate() != null) {
			startCal = dl.getStartDate();
		}
			
		if (startCal != null) {
			// lets just use the first time in the list and not "try" to accommodate all the times specified
			String[] tokens = hours.split("[,; -]");
			crontabMap.put("hour", tokens[0]);
			tokens = minutes.split("[,; -]");
			crontabMap.put("minute", tokens[0]);
			
			crontabMap.put("year", Integer.toString(startCal.get(Calendar.YEAR)));
			// Calendar.MONTH is zero-based, so January (0) is written as "1".
			crontabMap.put("month", Integer.toString(startCal.get(Calendar.MONTH) + 1));
			crontabMap.put("day", Integer.toString(startCal.get(Calendar.DATE)));
			crontabMap.put("weekday", "*");
		} else {
			crontabMap.put("hour", hours);
			crontabMap.put("minute", minutes);
		}
		
		return crontabMap;
	}
	
	
	/**
	 * Populate crontabMap structure slots denoting the day of week or weekdays. Initialize with default values.
	 * 
	 * @param ir
	 * @param minutes
	 * @param hours
	 * @return the populated crontab map structure
	 */
	private Map<String, String> setCronWeekly(IRecurrenceInfo ir, String minutes, String hours) {
		Map<String, String> crontabMap = initCrontabMap();

		WeeklyRecurrence w = (WeeklyRecurrence) ir;
		// crontab weekday can be a comma separated list; day of week bits are mapped to crontab's SUN-SAT 1-7
		 
		if (w.getSkipCount() == 1) {
			
			int mask = w.getDayOfWeekDataBinding();
			String wkdays = null;
			// The bits run 1 = Monday through 32 = Saturday and 64 = Sunday, mapped to crontab's
			// Sunday-first 1-7. So 96 is Saturday plus Sunday ("1,7"), 31 is Monday to Friday
			// ("2-6") and 127 is every day.
			switch (mask) {
			case 64:
				wkdays = "1";
				break;
			case 1:
				wkdays = "2";
				break;
			case 2:
				wkdays = "3";
				break;
			case 4:
				wkdays = "4";
				break;
			case 8:
				wkdays = "5";
				break;
			case 16:
				wkdays = "6";
				break;
			case 32:
				wkdays = "7";
				break;
			case 127:
				wkdays = "*";
				break;
			case 96:
				wkdays = "1,7";
				break;
			case 31:
				wkdays = "2-6";
				break;
			default:
				// Sunday is tested first so that the list comes out in ascending order. For
				// example, mask 65 (Sunday plus Monday) gives "1,2".
				if ( ( mask & 0x40) != 0 ) {
					wkdays = "1";
				}
				if ( ( mask & 1) != 0 ) {
					wkdays = wkdays == null ? "2"  : wkdays + ",2";
				}
				if ( ( mask & 2) != 0 ) {
					wkdays = wkdays == null ? "3"  : wkdays + ",3";
				}
				if ( ( mask & 4) != 0 ) {
					wkdays = wkdays == null ? "4"  : wkdays + ",4";
				}
				if ( ( mask & 8) != 0 ) {
					wkdays = wkdays == null ? "5"  : wkdays + ",5";
				}
				if ( ( mask & 0x10) != 0 ) {
					wkdays = wkdays == null ? "6"  : wkdays + ",6";
				}
				if ( ( mask & 0x20) != 0 ) {
					// Unlike the other bits, this one does not check for null. A mask of only 32
					// never gets here because case 32 handles it.
					wkdays = wkdays + ",7";
				}
			}
			crontabMap.put("weekday", wkdays);
			
			// lets just use the first time in the list and not "try" to accommodate all the times specified
			String[] tokens = hours.split("[,; -]");
			crontabMap.put("hour", tokens[0]);
			tokens = minutes.split("[,; -]");
			crontabMap.put("minute", tokens[0]);
			crontabMap.put("day", "*"); // every day of month
		} else { // check skip count
			// lets just use the first time in the list and not "try" to accommodate all the times specified
			int mask = w.getDayOfWeekDataBinding();
			// Any skip count other than 1 is accepted only for a single-day mask; that day is
			// written as the weekday. Masks with several days, or with none, throw.
			switch (mask) {
			case 64:

			case 1:

			case 2:

			case 4:

			case 8:

			case 16:

			case 32:
				String[] tokens = hours.split("[,; -]");
				crontabMap.put("hour", tokens[0]);
				tokens = minutes.split("[,; -]");
				crontabMap.put("minute", tokens[0]);
				crontabMap.put("weekday", String.valueOf(mask == 64 ? 1 : Integer.numberOfTrailingZeros(mask) + 2));
				break;
			default:
				throw new InvalidParameterException(w.toString());
			}
		}// end skip count check

		
		return crontabMap;
	}
	
	
	/**
	 * Populate crontabMap structure slots denoting the day of week or weekdays.
	 * 
	 * @param ir
	 * @param minutes
	 * @param hours
	 * @return the populated crontab map structure, or null for an unsupported skip count
	 */
	private Map<String, String> setCronMonthly(IRecurrenceInfo ir, String minutes, String hours) {
		
		Map<String, String> crontabMap = initCrontabMap();

		MonthlyRecurrence m = (MonthlyRecurrence) ir;
		String dates = null;
		String wkdays = null;
						
		int skipCount = m.getSkipCount();
		if (skipCount == 1) {
			
			if (m.getDayOfMonth() > 0) {
				dates = String.valueOf(m.getDayOfMonth());
			} else {
				if (m.getDayOfWeek() > 0) {
					int week = m.getWhichWeek(); 
					int day = m.getDayOfWeek();
					// The value 128 stands for the last day of the month and becomes "L" in the
					// day field, ignoring whichWeek.
					if (day == 128) // last day of the month, so consider 'L'
						dates = "L";
					else {
						// crontab goes SUN-SAT 1-7
						switch ( day){
							case 1:
								wkdays = "2";
								break;
							case 2:
								wkdays = "3";
								break;
							case 4:
								wkdays = "4";
								break;
							case 8:
								wkdays = "5";
								break;
							case 16:
								wkdays="6";
								break;
							case 32:
								wkdays = "7";
								break;
							case 64:
								wkdays = "1";
								break;
						}

						// The week numbers 1 to 4 give the "#n" nth-weekday form, and 6 gives the
						// "L" last-weekday suffix. Any other week leaves the bare weekday. A day
						// value that matches no case leaves wkdays null, so the appended text
						// starts with "null".
						switch ( week){
							case 1:
								wkdays += "#1";
								break;
							case 2:
								wkdays += "#2";
								break;
							case 3:
								wkdays += "#3";
								break;
							case 4:
								wkdays += "#4";
								break;
							case 6:
								wkdays += "L";
								break;
						}
						
					}

				}
			}

			// Unset or empty fields fall back to "*". Here, unlike setCronWeekly, the full hour
			// and minute strings are kept without splitting.
			crontabMap.put("weekday", isEmpty(wkdays) ? "*" : wkdays);
			crontabMap.put("day", isEmpty(dates) ? "*" : dates);
			crontabMap.put("minute", isEmpty(minutes) ? "*" : minutes);
			crontabMap.put("hour", isEmpty(hours) ? "*" : hours);
			
		} else { //bail on unsupported skip count for MonthlyRecurrence triggers
			String msg = "A skip count value not equal to 1 is not supported for a monthly recurrence trigger...ignoring.";
			OSTrigger.LOGGER.debug(msg);
			return null;
		}
		
		return crontabMap;
	}
	
	
	/**
	 * Populate crontabMap structure slots denoting the day of week or weekdays.
	 * 
	 * @param ir
	 * @param minutes
	 * @param hours
	 * @return the populated crontab map structure
	 */
	private Map<String, String> setCronYearly(IRecurrenceInfo ir, String minutes, String hours) {

		Map<String, String> crontabMap = initCrontabMap();

		YearlyRecurrence y = (YearlyRecurrence) ir;
		String wkdays = null;
		String dates = null;
		String months = null;
		
		// A skip count other than 1 throws, while the monthly case returns null instead.
		if (y.getSkipCount() == 1) {
			int month = y.getMonth();
			// The month is written as given, with no +1 shift; that is correct only if getMonth is
			// already 1-based.
			months = String.valueOf(month);

			if (y.getDayOfMonthDataBinding() > 0){
				dates = String.valueOf(y.getDayOfMonthDataBinding());
			} else {
				if (y.getDayOfWeek() > 0) {
					int week = y.getWhichWeek(); 
					int day = y.getDayOfWeek();
					if (day == 128) // last day of the month, so consider 'L'
						dates = "L";
					else {
						// crontab goes SUN-SAT 1-7
						switch ( day){
							case 1:
								wkdays = "2";
								break;
							case 2:
								wkdays = "3";
								break;
							case 4:
								wkdays = "4";
								break;
							case 8:
								wkdays = "5";
								break;
							case 16:
								wkdays="6";
								break;
							case 32:
								wkdays = "7";
								break;
							case 64:
								wkdays = "1";
								break;
						}

						switch ( week){
							case 1:
								wkdays += "#1";
								break;
							case 2:
								wkdays += "#2";
								break;
							case 3:
								wkdays += "#3";
								break;
							case 4:
								wkdays += "#4";
								break;
							case 6:
								wkdays += "L";
								break;
						}						
					}

				}

			}

			crontabMap.put("weekday", isEmpty(wkdays) ? "*" : wkdays);
			crontabMap.put("day", isEmpty(dates) ? "*" : dates);
			crontabMap.put("month", isEmpty(months) ? "*" : months);
			crontabMap.put("minute", isEmpty(minutes) ? "*" : minutes);
			crontabMap.put("hour", isEmpty(hours) ? "*" : hours);

		} else {
			throw new InvalidParameterException(y.toString());
		}
		
		return crontabMap;
	}
	
	
	/**
	 * Initialize the crontab map structure with default values
	 * 
	 * @return the crontab map structure
	 */
	private Map<String, String> initCrontabMap() {
		String methodName = "initCronMap()";
		OSTrigger.LOGGER.debug("Performing " + methodName);
		Map<String, String> retval = new HashMap<String, String>();
		
		// Every key the scheduler reads is seeded here, so any field a setter leaves alone means
		// every value, and seconds mean 0.
		retval.put("second", "0");
		retval.put("minute", "*");
		retval.put("hour", "*");
		retval.put("day", "*");
		retval.put("month", "*");
		retval.put("weekday", "*");
		retval.put("year", "*");
				
		return retval;
	}
	
	
	/**
	 * Return true if Object is null or empty.
	 * 
	 * @param str
	 * @return true if null or empty
	 */
	public static boolean isEmpty(Object str) {
		// Only null and "" count as empty; whitespace does not.
		return str == null || "".equals(str);
	}	
}
