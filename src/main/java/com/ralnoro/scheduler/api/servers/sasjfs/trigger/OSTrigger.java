/*
 * Registers, changes, removes or runs a flow's entry in the operating system's task scheduler,
 * fetching trigger data from a remote server. main parses the arguments into static fields, sets
 * up log4j, then picks one task method by the parsed command, and that method's result becomes the
 * process exit code. The task methods share a server client built on first use and an OS-specific
 * ITaskScheduler chosen by initScheduler. The scheduling paths fetch triggers and a launch command
 * from the server, hand them to the scheduler, and store the scheduler's new trigger id back on
 * the server. Arguments must be parsed before the logger and client are set up, since both read
 * the parsed fields.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger;

import com.ralnoro.net.crypto.SealedString;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.ip.engine.mq.client.NullOutputStream;
import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.SocketFactory;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface.ITaskScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface.LinuxTaskScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface.SunTaskScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface.UnixTaskScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.serviceinterface.WindowsTaskScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.OSCommand;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.FactoryConfigurationError;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class OSTrigger {

	// class variables
	public static Logger LOGGER = null;

	/**
	 * Command codes set by processCommandLineArguments; with no command option m_command keeps
	 * COMMAND_UPDATE_PASSWORD.
	 */
	private final static int COMMAND_UPDATE_PASSWORD = 0;
	private final static int COMMAND_SCHEDULE = 1;
	private final static int COMMAND_RESCHEDULE = 2;
	private final static int COMMAND_UNSCHEDULE = 3;
	private final static int COMMAND_EXECUTE = 4;

	/**
	 * Parsed option values, held for the single run and read by getClient, initLogger,
	 * initScheduler and buildFlowOrchestratorCommand.
	 */
	private static String m_flowId;
	private static String m_host;
	private static int m_port;
	private static boolean m_ssl = false;
	private static String m_key;
	private static String m_user;
	private static String m_stdout=null;
	private static String m_stderr=null;
	private static int m_bufSize;

	private static int m_command = COMMAND_UPDATE_PASSWORD;
	private static String m_config = "./";

	/**
	 * Created on the first getClient call and reused for every later server request in the run.
	 */
	private static OSTriggerClient m_client;

	/**
	 * Codes chosen in initScheduler from the detected OS; HP and AIX both reach the generic UNIX
	 * scheduler branch.
	 */
	private static final int TargetOS_Windows = 0;
	private static final int TargetOS_Linux = 1;
	private static final int TargetOS_Sun = 2;
	private static final int TargetOS_HP = 3;
	private static final int TargetOS_AIX = 4;

	public static void main(final String[] args) {

		int rc = OSTriggerReturnCodes.SUCCESS.getValue();
		// Parsing comes first because initLogger reads m_user and m_config; LOGGER is null until
		// initLogger returns, so nothing may log before it.
		processCommandLineArguments(args);
		initLogger();

		LOGGER.debug("OSTrigger begin run...");

		// These locals stay null and are passed along; the task methods fetch or build their own
		// values.
		List<TriggerEventInfo> triggers = null;
		String command=null;
		String triggerId=null;
		
		switch (m_command) {
		case COMMAND_SCHEDULE:
			LOGGER.debug("Processing COMMAND_SCHEDULE");
			rc=scheduleTask(triggerId);
			break;
		case COMMAND_RESCHEDULE:
			LOGGER.debug("Processing COMMAND_RESCHEDULE");
			rc = rescheduleTask();
			break;
		case COMMAND_UNSCHEDULE:
			LOGGER.debug("Processing COMMAND_UNSCHEDULE");
			rc = unscheduleTask(triggers, command);
			break;
		case COMMAND_EXECUTE:
			LOGGER.debug("Processing COMMAND_EXECUTE");
			rc = executeTask();
			break;
		default:
			LOGGER.debug("Processing COMMAND_UPDATE_PASSWORD");
			// Only a Windows scheduler has a password to update; on other systems this branch does
			// nothing and rc stays SUCCESS.
			ITaskScheduler scheduler = initScheduler(triggerId, triggers, command);
			if (scheduler instanceof WindowsTaskScheduler) {
				((WindowsTaskScheduler) scheduler).updatePassword(m_key);
			}
			break;
		}

		LOGGER.debug("OSTrigger end run.");
		// The chosen task's return code becomes the process exit status.
		System.exit(rc);
	}

	/**
	 * Runs the flow orchestrator command at once, writing its output to the -stdout and -stderr
	 * files when given and discarding it otherwise; returns the command's own result or
	 * INTERRUPTED.
	 */
	private static int executeTask() {
		int retval = OSTriggerReturnCodes.SUCCESS.getValue();
		String command = buildFlowOrchestratorCommand(COMMAND_EXECUTE);
		OSCommand osCommand = new OSCommand(command, SASJFScheduler.getLogger());
		PrintStream outputStream = null;
		PrintStream errorStream = null;
		try {
			if(m_stdout!=null){
				outputStream = new PrintStream(m_stdout);
			} else {
				outputStream = new PrintStream(new NullOutputStream());
			}
			if(m_stderr!=null) {
				errorStream = new PrintStream(m_stderr);
			} else {
				errorStream = new PrintStream(new NullOutputStream());
			}
			LOGGER.debug("Attempting to run OS command");
			retval = osCommand.runJob(outputStream, errorStream);
		} catch (FileNotFoundException e) {
			if (MetaUtilities.isDebug()) {
				e.printStackTrace();
			}
			if(outputStream==null) {
				outputStream = new PrintStream(new NullOutputStream());				
			}
			if(errorStream==null) {
				errorStream = new PrintStream(new NullOutputStream());				
			}
			try {
				retval = osCommand.runJob(outputStream, errorStream);
			} catch (InterruptedException e1) {
				if (MetaUtilities.isDebug()) {
					e1.printStackTrace();
				}
				retval = OSTriggerReturnCodes.INTERRUPTED.getValue();
			}
		} catch (InterruptedException e) {
			if (MetaUtilities.isDebug()) {
				e.printStackTrace();
			}
			retval = OSTriggerReturnCodes.INTERRUPTED.getValue();
		} finally {
			if(outputStream!=null) {
				outputStream.close();
			}
			if(errorStream!=null) {
				errorStream.close();
			}
		}
		return retval;
	}

	/**
	 * Asks the server for the OS trigger id stored for the flow and deletes that task; a false
	 * from deleteTask gives PERM_DENIED.
	 */
	private static int unscheduleTask(List<TriggerEventInfo> triggers, String command) {
		int retval = OSTriggerReturnCodes.SUCCESS.getValue();
		String triggerId = getClient().getTriggerId(m_flowId);
		ITaskScheduler scheduler = initScheduler(triggerId, triggers, command);
		if (!scheduler.deleteTask()) {
			retval = OSTriggerReturnCodes.PERM_DENIED.getValue();
		}

		return retval;
	}

	/**
	 * Replaces the OS task using fresh trigger data and command, then stores the id returned by
	 * updateTask; gives TRY_AGAIN if the server does not answer true.
	 */
	private static int rescheduleTask() {
		int retval = OSTriggerReturnCodes.SUCCESS.getValue();
		List<TriggerEventInfo> triggers = getClient().getTriggerInfo(m_flowId);
		final String command = buildFlowOrchestratorCommand(COMMAND_RESCHEDULE);
		String triggerId = getClient().getTriggerId(m_flowId);
		ITaskScheduler scheduler = initScheduler(triggerId, triggers, command);
		triggerId = scheduler.updateTask();
		if (!getClient().setTriggerId(m_flowId, triggerId)) {
			retval = OSTriggerReturnCodes.TRY_AGAIN.getValue();
		}

		return retval;
	}

	/**
	 * Creates a new OS task for the flow. An empty trigger list, including a failed fetch that
	 * returns null, gives TRY_AGAIN before anything is scheduled; an empty id from the scheduler
	 * gives TRIGGER_ID_GEN_FAIL; a rejected store gives TRY_AGAIN.
	 */
	private static int scheduleTask(String triggerId) {
		int retval = OSTriggerReturnCodes.SUCCESS.getValue();
		List<TriggerEventInfo> triggers = getClient().getTriggerInfo(m_flowId);
		if (CollectionUtils.isEmpty(triggers)) {
			LOGGER.error("Triggers list for Flow ID: " + m_flowId + " is empty.");
			retval = OSTriggerReturnCodes.TRY_AGAIN.getValue();
			return retval;
		}
		final String command = buildFlowOrchestratorCommand(COMMAND_SCHEDULE);
		ITaskScheduler scheduler = initScheduler(triggerId, triggers, command);
		triggerId = scheduler.scheduleTask();
		if (StringUtils.isEmpty(triggerId)) {
			LOGGER.debug("triggerId not generated for Flow ID: " + m_flowId);
			retval = OSTriggerReturnCodes.TRIGGER_ID_GEN_FAIL.getValue();
			return retval;
		}
		if (!getClient().setTriggerId(m_flowId, triggerId)) {
			LOGGER.debug("setTriggerId() failed for Flow ID: " + m_flowId);
			retval = OSTriggerReturnCodes.TRY_AGAIN.getValue();
		}
		return retval;
	}

	/**
	 * Starts from the base command the server supplies and appends the options the launched
	 * process needs to reach the same server; which options are appended depends on the parsed
	 * m_command.
	 */
	private static String buildFlowOrchestratorCommand(int cmdType) {

		LOGGER.debug("Building flow orchestrator command");

		StringBuffer buf = new StringBuffer();

		final String flowOrchCmd = getClient().getFlowOrchestratorCommand();
		buf.append(flowOrchCmd);
		
		switch(m_command)
		{
		// Falls through on purpose: execute adds -runNow and then the same options as schedule.
		// E.g. base B, flow F, host h, port 1964, buffer 10485760 gives "B -runNow -execute F
		// -host h -port 1964 -bufSize 10485760"; unschedule and password update get B alone.
		case COMMAND_EXECUTE:
			buf.append(" -runNow");
		case COMMAND_SCHEDULE:
		case COMMAND_RESCHEDULE:
			buf.append(" -execute " + m_flowId);
			buf.append(" -host " + m_host);
			buf.append(" -port " + m_port);
			buf.append(" -bufSize " + m_bufSize);

			if (m_ssl) {
				buf.append(" -ssl");
			}
		}
		
		LOGGER.debug("Flow orchestrator command: " + buf.toString());

		return buf.toString();
	}

	// Handle paths with spaces
	private static String handleSpacesInPath(String path) {
		// A path with no space is returned as is; one with a space is wrapped in double quotes
		// unless it already starts and ends with one, e.g. C:\My Dir becomes "C:\My Dir".
		String retval = null;
		if (-1 == path.indexOf(" ")) {
			return path;
		}
		if (pathIsQuoted(path)) {
			return path;
		}
		retval = "\"" + path + "\"";
		return retval;
	}

	private static boolean pathIsQuoted(String path) {
		if (path.startsWith("\"") && path.endsWith("\"")) {
			return true;
		}
		return false;
	}

	/**
	 * Options match case-insensitively and in any order; unrecognised arguments are ignored, and a
	 * later repeat of an option overwrites the earlier value.
	 */
	private static void processCommandLineArguments(String[] saArgs) {
		int nArgs = saArgs.length;
		for (int iArg = 0; iArg < nArgs; iArg++) {
			if (MetaUtilities.isDebug()) {
				// The debug echo pairs an option with its following argument unless that argument
				// looks like another option.
				String nextarg = iArg + 1 < nArgs ? saArgs[iArg + 1] : null;
				if (nextarg != null && !nextarg.startsWith("-")) {
					// never echo the password value
					if (saArgs[iArg].equalsIgnoreCase("-key")) {
						System.out.println(saArgs[iArg] + " ********");
					} else {
						System.out.println(saArgs[iArg] + " " + nextarg);
					}
				} else {
					System.out.println(saArgs[iArg]);
				}
			}
			if (saArgs[iArg].equalsIgnoreCase("-schedule")) {
				m_command = COMMAND_SCHEDULE;
				// Each option that takes a value consumes the next argument by advancing iArg, so
				// the loop does not read that value as an option.
				m_flowId = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-reschedule")) {
				m_command = COMMAND_RESCHEDULE;
				m_flowId = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-unschedule")) {
				m_command = COMMAND_UNSCHEDULE;
				m_flowId = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-execute")) {
				m_command = COMMAND_EXECUTE;
				m_flowId = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-host")) {
				m_host = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-port")) {
				String port = saArgs[++iArg];
				if (port != null) {
					// The value must be a decimal integer; new Integer throws
					// NumberFormatException otherwise.
					m_port = new Integer(port);
				} else {
					m_port = 1964;
				}
			} else if (saArgs[iArg].equalsIgnoreCase("-ssl")) {
				m_ssl = true;
			} else if (saArgs[iArg].equalsIgnoreCase("-key")) {
				m_key = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-user")) {
				m_user = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-config")) {
				m_config = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-stdout")) {
				m_stdout = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-stderr")) {
				m_stderr = saArgs[++iArg];
			} else if (saArgs[iArg].equalsIgnoreCase("-bufSize")) {
				String buf = saArgs[++iArg];
				if (buf != null) {
					m_bufSize = new Integer(buf);
				} else {
					m_bufSize = 10485760;
				}
			}
		}
	}

	/**
	 * Builds the client from the parsed SSL, host, port and buffer-size fields, so arguments must
	 * be parsed first. If construction throws, the error is logged only in debug mode, null is
	 * returned, and the next call tries again.
	 */
	private static OSTriggerClient getClient() {
		if (m_client == null) {
			try {
				SocketFactory socketFactory = new SocketFactory(m_ssl);
				m_client = new OSTriggerClient(socketFactory, m_host, m_port, m_ssl, m_bufSize);
			} catch (Exception e) {
				if (MetaUtilities.isDebug()) {
					LOGGER.debug(e.getMessage());
				}
			}
		}
		return m_client;
	}

	private static void initLogger() {
		final String log4jFile = "log4j.xml";
		try {
			// These properties are set before DOMConfigurator reads log4j.xml, which substitutes
			// ${...} system property references in its values.
			System.setProperty("hostName", InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException e) {
			System.setProperty("hostName", "localhost");
		}

		if ((m_user != null) && (!m_user.isEmpty())) {
			System.setProperty("userName", m_user);
		} else {
			// Falls back to the account running the JVM when -user is absent or empty.
			System.setProperty("userName", System.getProperty("user.name"));
		}

		// build a timestamp
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		String time = dateFormat.format(new Date());
		System.setProperty("timeStamp", time);

		// Adds a separator so the file name joins correctly, e.g. -config conf on Unix gives
		// conf/log4j.xml.
		if (!m_config.endsWith(File.separator)) {
			m_config = m_config + File.separator;
		}

		String log4jConfigFilePath = m_config + log4jFile;

		File log4jConfigFile = new File(log4jConfigFilePath);
		// The existence check runs on the unquoted path, so a config directory whose path
		// contains spaces is still found.
		if (!log4jConfigFile.exists()) {
			// A missing configuration file stops the program here, before any command runs.
			throw new IllegalArgumentException(log4jFile + " not found in configDir: " + m_config);
		}

		try {
			DOMConfigurator.configure(log4jConfigFile.toURI().toURL());
		} catch (MalformedURLException e) {
			if (MetaUtilities.isDebug()) {
				e.printStackTrace();
			}
			// Continue anyway even if the logger could not be opened.
		} catch (FactoryConfigurationError e) {
			if (MetaUtilities.isDebug()) {
				e.printStackTrace();
			}
			// Continue anyway even if the logger could not be opened.
		}
		// Obtained even when configuration failed, so later logging calls still have a logger.
		LOGGER = Logger.getLogger(OSTrigger.class);
		LOGGER.debug("initLogger() complete");
	}

	/**
	 * Picks a scheduler implementation for the running OS and hands it the triggers, command and
	 * flow id. Systems the checks don't name are treated as Linux when the file separator is '/'
	 * and as Windows otherwise.
	 */
	private static ITaskScheduler initScheduler(String triggerId, List<TriggerEventInfo> triggers, String command) {

		LOGGER.debug("Performing initScheduler()");

		ITaskScheduler sch = null;

		int osType = -1;

		if (SystemUtils.IS_OS_WINDOWS) {
			osType = TargetOS_Windows;
		} else if (SystemUtils.IS_OS_LINUX) {
			osType = TargetOS_Linux;
		} else if (SystemUtils.IS_OS_SUN_OS) {
			osType = TargetOS_Sun;
		} else if (SystemUtils.IS_OS_HP_UX) {
			osType = TargetOS_HP;
		} else if (SystemUtils.IS_OS_AIX) {
			osType = TargetOS_AIX;
		} else {
			if (File.separatorChar == '/') {
				osType = TargetOS_Linux;
			} else {
				osType = TargetOS_Windows;
			}
		}

		// Asks the server for a crontab path; when it returns null each UNIX-style scheduler is
		// built without a path.
		final String osCommandPath = getClient().getOSCommandPath();

		switch (osType) {
		case TargetOS_Windows:// Windows OS
			LOGGER.debug("TargetOS_Windows");
			// The key is wrapped in a SealedString only when one was given; only the Windows
			// scheduler receives user and key.
			sch = new WindowsTaskScheduler(triggers, command, m_flowId, m_user, (m_key != null ? new SealedString(m_key) : null));
			break;
		case TargetOS_Linux:// Linux OS
			LOGGER.debug("TargetOS_Linux");
			sch = new LinuxTaskScheduler(triggers, command, m_flowId);
			if (osCommandPath != null) {
				sch = new LinuxTaskScheduler(osCommandPath, triggers, command, m_flowId);
			} else {
				sch = new LinuxTaskScheduler(triggers, command, m_flowId);
			}
			break;
		case TargetOS_Sun: // Sun Solaris OS
			LOGGER.debug("TargetOS is Sun");
			if (osCommandPath != null) {
				sch = new SunTaskScheduler(osCommandPath, triggers, command, m_flowId);
			} else {
				sch = new SunTaskScheduler(triggers, command, m_flowId);
			}
			break;
		default: // all other UNIX
			LOGGER.debug("TargetOS is other UNIX");
			if (osCommandPath != null) {
				sch = new UnixTaskScheduler(osCommandPath, triggers, command, m_flowId);
			} else {
				sch = new UnixTaskScheduler(triggers, command, m_flowId);
			}
			break;
		}

		return sch;
	}
}
