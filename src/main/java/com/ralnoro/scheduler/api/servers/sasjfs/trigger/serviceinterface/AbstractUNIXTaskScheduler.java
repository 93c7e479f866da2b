/*
 * Schedules, removes and replaces one flow's cron entries for the current user by editing the
 * crontab through CronTab. Scheduling loads the existing entries, stops if a line already carries
 * this flow ID after " -execute ", writes the old entries plus the CronTriggers lines to a temp
 * file, installs it, and returns a random UUID as trigger ID. Deletion reloads the crontab and
 * reinstalls it without the flow's lines. Update runs delete, then schedule. IOExceptions are
 * logged and turned into null or false.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.OSTrigger;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractUNIXTaskScheduler extends AbstractTaskScheduler
{
	/**
	 * The flow ID given here is the token that scheduleTask and deleteTask look for after "
	 * -execute " in crontab lines.
	 */
	public AbstractUNIXTaskScheduler(String schedulerBinary, List<TriggerEventInfo> triggers, String command, String flowId)
	{
		super(schedulerBinary, flowId);
		_triggers = triggers;
		_command = command;
	}

	/**
	 * Returns a trigger ID only when the crontab was read, the flow was absent and the new crontab
	 * was installed. An already-scheduled flow also returns null, so callers cannot tell it from a
	 * failure by the return value.
	 */
	@Override
	public String scheduleTask()
	{
		OSTrigger.LOGGER.debug("Performing schedule task");
		String retval = null;
		
		// holds the user's existing crontab entries once they are loaded
		CronTab ct = new CronTab(_command);
		
		// acquire appropriate triggers
		CronTriggers cronTriggers = new CronTriggers(_triggers, (IUNIXTaskScheduler)this, _command);
		
		// The cast to IUNIXTaskScheduler just above requires the concrete subclass to implement
		// that interface, or a ClassCastException is thrown before crontab is run.
		int rc = 0;
		
		try
		{
			rc = ct.setExistingCronTabEntries();
			// Any of the three accepted codes continues with whatever entries were read, possibly
			// none. Any other code stops before anything is written.
			if (rc != 0 && rc != 1 && rc != 126) // only return codes 0, 1 and 126 are accepted
			{
				OSTrigger.LOGGER.error("Could not exec the 'crontab -l' command for some reason. crontab -l command returned code: " + rc);
				return null;
			}
		}
		catch (IOException e)
		{
			OSTrigger.LOGGER.error(e.getMessage());
			return null;
		}
		
		// make sure the Flow is not already scheduled
		boolean flowScheduled = isFlowScheduled(_flowId, ct.getCronTabEntries());

		if (flowScheduled)  // Nothing to do if already scheduled.
		{
			return null;
		}
		
		int cronTabWriteRc = 0;
		try
		{
			// A nonzero code means one of three things: 1, no temp file; 2, the new lines were not
			// appended; 3, crontab rejected the file.
			cronTabWriteRc = writeCronTabMapToCronTabFile(ct, cronTriggers);
			if (cronTabWriteRc != 0)
			{
				OSTrigger.LOGGER.error("Writing out crontab map failed with rc = " + cronTabWriteRc);
				return null;
			}
		}
		catch (IOException e)
		{
			OSTrigger.LOGGER.error(e);
			OSTrigger.LOGGER.error("Exception message: " + e.getMessage());
			return null;
		}

			
		// generate a random trigger ID to return to the caller
		retval = genTriggerId();

		OSTrigger.LOGGER.debug("schedule task completed successfully");
		return retval;
	}

	/**
	 * Only exit code 0 from crontab -l is accepted here, so a code 1 or 126 that scheduleTask
	 * tolerates makes deletion return false.
	 */
	@Override
	public boolean deleteTask()
	{
		OSTrigger.LOGGER.debug("Performing delete task");

		// holds the user's existing crontab entries once they are loaded
		CronTab ct = new CronTab(_command);
		int rc = 0;
		try
		{
			rc = ct.setExistingCronTabEntries();
			if (rc != 0)
			{
				OSTrigger.LOGGER.error("Could not obtain the current user's crontab entries.");
				return false;
			}
		}
		catch (IOException e)
		{
			OSTrigger.LOGGER.error(e.getMessage());
			return false;
		}

		// delete the associated cron entries
		try
		{
			ct.deleteFromCronTab(_flowId);
		}
		catch (IOException e)
		{
			OSTrigger.LOGGER.error(e.getMessage());
			return false;
		}

		OSTrigger.LOGGER.debug("delete task completed successfully");
		return true;
	}

	@Override
	public String updateTask()
	{
		OSTrigger.LOGGER.debug("Performing update task");
		String retval = null;

		// simply delete and reschedule
		deleteTask();

		retval = scheduleTask();

		OSTrigger.LOGGER.debug("update task completed successfully");
		return retval;
	}

	/*
	 * Generates a random UUID that identifies the scheduled trigger.
	 */
	private String genTriggerId()
	{
		OSTrigger.LOGGER.debug("Generating trigger ID");
		
		String triggerId = UUID.randomUUID().toString();
		OSTrigger.LOGGER.debug("generated trigger ID: " + triggerId);
		return triggerId;
	}

	/**
	 * Installs old entries followed by the CronTriggers lines. It returns 0 on success or 1, 2 or
	 * 3 for the failures above. The temp file is deleted only after a successful install.
	 */
	private int writeCronTabMapToCronTabFile(CronTab ct, CronTriggers cronTriggers) throws IOException
	{

		
		OSTrigger.LOGGER.debug("Writing new crontab map to temp file");

		int retval = 0;
		
		String newCtFile = ct.createNewCronTabFile();
		if (StringUtils.isEmpty(newCtFile))
		{
			OSTrigger.LOGGER.debug("Unable to save original crontab components to temp file. createNewCronTabFile() failed.");
			return 1;
		}
		
		PrintWriter pw = null;
		try
		{
			// Append mode keeps the existing entries that createNewCronTabFile wrote. Truncating
			// the file here would install only this flow's lines.
			pw = new PrintWriter(new BufferedWriter (new FileWriter(newCtFile,true)));
			List<String> ctMapLines = cronTriggers.getCrontabMap();
			OSTrigger.LOGGER.debug("New crontab map line count = " + ctMapLines.size());
			
			for (String ctMapLine : ctMapLines)
			{
			     pw.println(ctMapLine);
			}
		}
		catch (Exception e)
		{
			OSTrigger.LOGGER.error("Unable to append new crontab entries to existing ones in temp file: " + newCtFile);
			if (StringUtils.isEmpty(e.getMessage()))
			{
				OSTrigger.LOGGER.error("Exception: " + e + " when trying to append new crontab entries to existing ones in temp file: " + newCtFile);
			}
			else
			{
				OSTrigger.LOGGER.error("Exception: " + e);
				OSTrigger.LOGGER.error("Exception message: " + e.getMessage());
			}
			return 2;
		}
		finally
		{
			if (pw != null)
			{
				pw.close();
			}
		}
		
		
		int rc = ct.consumeCronTabFile(newCtFile);
		OSTrigger.LOGGER.debug("crontab file import process returned with exit code: " + rc);
		
		if (rc != 0) // only return code 0 is accepted
		{
			OSTrigger.LOGGER.error("Failed to set new crontab for user. Temp file not imported as new crontab. crontab returned: " + rc);
			return 3;
		}
		else
		{
			// blow away temp crontab file
			File ctFile = new File(newCtFile);
			// A failed delete is only logged. The new crontab is already installed, so 0 is still
			// returned.
			if (!ctFile.delete())
			{
				OSTrigger.LOGGER.error("Could not delete temp file: " + newCtFile);
			}
		}

		return retval;
	}

	/**
	 * The parameter _flowId shadows the field, and the argument is what gets compared. A null or
	 * empty list means not scheduled. A line without " -execute " yields null, and
	 * StringUtils.equals counts that as a match for a null ID.
	 */
	private boolean isFlowScheduled(String _flowId, List<String> ctEntries)
	{
		OSTrigger.LOGGER.debug("Checking to see if Flow is already scheduled.");

		if (CollectionUtils.isEmpty(ctEntries))
		{
			OSTrigger.LOGGER.debug("Existing crontab is empty or null. Flow is not currently scheduled.");
			return false;
		}

		boolean retval = false;

		String flowId = null;

		for (String ctLine : ctEntries)
		{
			// Every line is checked, and the whole ID token after -execute is compared.
			flowId = getFlowIdFromCtLine(ctLine);
			if (StringUtils.equals(flowId, _flowId))
			{
				OSTrigger.LOGGER.debug("Flow already scheduled.");
				return true;
			}
		}

		return retval;
	}

	private String getFlowIdFromCtLine(String ctLine)
	{
		OSTrigger.LOGGER.debug("Getting Flow ID from crontab line: " + ctLine);
		// Example: in "0 2 * * 1 cmd -execute flowA -x" with the ID "flowA", the index of "
		// -execute " plus its 10 characters points at "flowA". The ID runs from that offset to the
		// next space or the end of the line.
		int executeParamIndex = ctLine.indexOf(" -execute ");
		if (executeParamIndex < 0)
		{
			return null;
		}
		int endOfExecuteParamOption = executeParamIndex + " -execute ".length();
		int endOfFlowId = ctLine.indexOf(' ', endOfExecuteParamOption);
		// With no later space the ID runs to the line's end. A line ending in " -execute " yields
		// an empty ID.
		if (endOfFlowId < 0)
		{
			endOfFlowId = ctLine.length();
		}
		String flowId = ctLine.substring(endOfExecuteParamOption, endOfFlowId);
		return flowId;
	}

	public String createCrontabString(Map<String, String> ctMap)
	{
		OSTrigger.LOGGER.debug("Creating crontab string");
		
		if (!MapUtils.isEmpty(ctMap))
		{
			OSTrigger.LOGGER.debug("crontab map size = " + ctMap.size());

			// Both placeholders are removed, so five cron fields remain. Example: minute 0, hour
			// 2, day *, month *, weekday 1 gives "0 2 * * 1". A null or empty map returns null.
			String crontabFormatStr = "{second} {minute} {hour} {day} {month} {weekday} {year}";
			String retval = MetaUtilities.replaceString(crontabFormatStr, "{second} ", "");
			retval = MetaUtilities.replaceString(retval, "{minute}", ctMap.get("minute"));
			retval = MetaUtilities.replaceString(retval, "{hour}", ctMap.get("hour"));
			retval = MetaUtilities.replaceString(retval, "{day}", ctMap.get("day"));
			retval = MetaUtilities.replaceString(retval, "{month}", ctMap.get("month"));
			retval = MetaUtilities.replaceString(retval, "{weekday}", ctMap.get("weekday"));
			retval = MetaUtilities.replaceString(retval, " {year}", "");

			OSTrigger.LOGGER.debug("Created crontab string: " + retval);
			return retval;
		}
		else
		{
			OSTrigger.LOGGER.debug("crontab map size was 0. Cannot process that.");
			return null;
		}
	}
}
