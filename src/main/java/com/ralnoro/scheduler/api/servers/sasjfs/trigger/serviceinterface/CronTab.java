/*
 * Manages the current user's crontab through /usr/bin/crontab, using an in-memory list of lines as
 * shared state. setExistingCronTabEntries fills the list from "crontab -l". createNewCronTabFile
 * writes the list to a temp file, and consumeCronTabFile installs a file as the whole crontab. The
 * list must be loaded before a file is built from it; otherwise the install holds only lines
 * appended afterwards. deleteFromCronTab filters the list by flow ID and reinstalls it in one
 * call.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface;

import com.ralnoro.scheduler.api.servers.ip.engine.mq.client.NullOutputStream;
import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.OSTrigger;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.OSCommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CronTab
{
	/**
	 * Both the list command and the install command in consumeCronTabFile are built from this
	 * path.
	 */
	private static final String m_cronTabCommand = "/usr/bin/crontab";
	private static final String m_cronTabListCommand = m_cronTabCommand + " -l";

	/**
	 * setExistingCronTabEntries appends to this list and setCronTabEntries replaces it.
	 * createNewCronTabFile writes whatever the list currently holds.
	 */
	private List<String> m_cronTabEntries = new ArrayList<String>();

	private String m_scheduledCommand;

	public CronTab(String scheduledCommand)
	{
		m_scheduledCommand = scheduledCommand;
	}

	public String getScheduledCommand()
	{
		return m_scheduledCommand;
	}

	/**
	 * Returns the live list itself, so a caller's changes show up in later file builds.
	 */
	public List<String> getCronTabEntries()
	{
		return m_cronTabEntries;
	}

	public void setCronTabEntries(List<String> value)
	{
		m_cronTabEntries = value;
	}

	public int consumeCronTabFile(String filePath)
	{
		OSTrigger.LOGGER.debug("Setting crontab from new crontab temp file.");
		
		int retval = 0;
		
		OSCommand cronTabOSCommand = new OSCommand(m_cronTabCommand + " " + filePath, SASJFScheduler.getLogger());
		PrintStream errorStream = new PrintStream(new NullOutputStream());
		PrintStream outputStream = new PrintStream(new NullOutputStream());

		try
		{
			retval = cronTabOSCommand.runJob(outputStream, errorStream);
		}
		catch (InterruptedException ie)
		{
			OSTrigger.LOGGER.error(ie);
			if (!StringUtils.isEmpty(ie.getMessage()))
			{
				OSTrigger.LOGGER.error(ie.getMessage());
			}
		}
		return retval;
	}
	

	/**
	 * Returns the crontab -l exit code. Lines read are appended even when that code is nonzero.
	 * Calling this twice duplicates them.
	 */
	public int setExistingCronTabEntries() throws IOException
	{
		OSTrigger.LOGGER.debug("Capturing existing user's crontab entries.");

		// Runs "crontab -l" into a temp file and adds each of its lines to the entry list.

		File tmpFile = File.createTempFile("sasjfs-", "-ostrigger");
		
		OSTrigger.LOGGER.debug("Using OSCommand to exec: " + m_cronTabListCommand);
		
		OSCommand cronTabOSCommand = new OSCommand(m_cronTabListCommand, SASJFScheduler.getLogger());
		
		PrintStream errorStream = null;
		File tmpErr = null;
		// Stderr goes to a second temp file only under debug logging, so it can be echoed below.
		if (OSTrigger.LOGGER.isDebugEnabled())
		{
			tmpErr = File.createTempFile("sasjfs-", "-ostrigger_error");
			errorStream = new PrintStream(tmpErr.getAbsolutePath());
		}
		else
		{
			errorStream = new PrintStream(new NullOutputStream());
		}
		PrintStream outputStream = new PrintStream(tmpFile.getAbsolutePath());

		
		int rc = 0;
		try
		{
			rc = cronTabOSCommand.runJob(outputStream, errorStream);
		}
		catch (InterruptedException ie)
		{
			OSTrigger.LOGGER.error(ie.getMessage());
			// The interrupt flag is restored, and the IOException makes callers treat the
			// interruption as a failed read.
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted while listing the crontab", ie);
		}
		finally
		{
			// Closing the streams flushes all buffered output before the file is read back.
			outputStream.close();
			errorStream.close();
		}

		BufferedReader brCronTabEntries = null;
		BufferedReader brStdErr = null;
		try
		{

			brCronTabEntries = new BufferedReader(new FileReader(tmpFile.getAbsolutePath()));
			String line;
			while ((line = brCronTabEntries.readLine()) != null)
			{
				m_cronTabEntries.add(line);
			}
			
			if (tmpErr != null)
			{
				OSTrigger.LOGGER.debug("===========STDERR=================");
				brStdErr = new BufferedReader(new FileReader(tmpErr.getAbsolutePath()));
				while ((line = brStdErr.readLine()) != null)
				{
					OSTrigger.LOGGER.debug(line);
				}
				OSTrigger.LOGGER.debug("===========STDERR=================");
			}
		}
		catch (Exception e)
		{
			// A read failure is only logged. Lines read so far stay in the list, and the exit code
			// is still returned.
			OSTrigger.LOGGER.error(e.getMessage());
		}
		finally
		{
			if (brCronTabEntries != null)
			{
				brCronTabEntries.close();
			}
			
			if (brStdErr != null)
			{
				brStdErr.close();
			}

			if (tmpFile != null)
			{
				tmpFile.delete();
			}
			if (tmpErr != null)
			{
				tmpErr.delete();
			}
		}
		
		OSTrigger.LOGGER.debug("Contents of crontab prior to modification:");
		String message = "";
		if (CollectionUtils.isEmpty(m_cronTabEntries))
		{
			message = "existing crontab was empty";
		}
		else
		{
			message = StringUtils.join(m_cronTabEntries, '\n');
		}
		OSTrigger.LOGGER.debug(message);
		
		return rc;
	}

	/**
	 * Returns the absolute path of a new temp file holding the list one line per row, or null on
	 * failure. The caller appends to and installs it.
	 */
	public String createNewCronTabFile()
	{
		OSTrigger.LOGGER.debug("Creating new crontab file in temp location.");
		String retval = null;
		File tmpFile = null;
		try
		{
			tmpFile = File.createTempFile("sasjfs-", "-ostrigger");
		}
		catch (IOException e)
		{
			OSTrigger.LOGGER.error("IOException trying to create temp file for new crontab contents.");
			OSTrigger.LOGGER.error(e.getMessage());
			return null;
		}
		// The FileWriter below writes into the empty file created above.
		
		OSTrigger.LOGGER.debug("Writing out contents of original crontab - will append to this the new cron entries.");
		PrintWriter pw = null;
		try
		{
			pw = new PrintWriter(new BufferedWriter(new FileWriter(tmpFile)));
			
			for (String ctEntry : m_cronTabEntries)
			{
				pw.println(ctEntry);
			}
		}
		catch (IOException e)
		{
			OSTrigger.LOGGER.error("IOException trying to write contents of original crontab to temp file.");
			OSTrigger.LOGGER.error(e);
			return null;
		}
		finally
		{
			if (pw != null)
			{
				pw.close();
			}
		}
		OSTrigger.LOGGER.debug("Created temp crontab file: " + tmpFile.getAbsolutePath());
		retval = tmpFile.getAbsolutePath();
		return retval;
	}

	/**
	 * Keeps only the lines whose token after " -execute " differs from flowId, then installs them
	 * as the whole crontab. Lines without " -execute " are kept. The method always returns 0.
	 */
	public int deleteFromCronTab(String flowId) throws IOException
	{
		OSTrigger.LOGGER.debug("Deleting all crontab entries for Flow ID: " + flowId);
		int retval = 0;

		List<String> newCtEntries = new ArrayList<String>(m_cronTabEntries.size());

		for (String ctLine : getCronTabEntries())
		{
			// extract the Flow ID that follows the -execute option
			String[] tokens = ctLine.split(" -execute ");
			// Example: "0 2 * * 1 cmd -execute flowA -x" splits into "0 2 * * 1 cmd" and "flowA
			// -x", which gives "flowA". A line ending in " -execute " gives one piece, because
			// trailing empty strings are dropped, so that line is kept.
			String ctFlowId = null;
			if (tokens.length > 1)
			{
				String rightSide = tokens[1];
				String[] rightSideTokens = rightSide.split(" ");
				ctFlowId = rightSideTokens[0];
			}

			// flowId must be non-null, since equals is called on it. Lines with a null ID are
			// always kept.
			if (!flowId.equals(ctFlowId)) // not our Flow ID to be deleted, so
											// keep it
			{
				newCtEntries.add(ctLine);
			}
		}

		setCronTabEntries(newCtEntries);
		String newCtFile = createNewCronTabFile();
		consumeCronTabFile(newCtFile);

		return retval;
	}
}
