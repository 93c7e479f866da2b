package com.ralnoro.scheduler.api.servers.sasjfs.utilities;

import com.ralnoro.scheduler.api.servers.sasjfs.engine.ClientLogger;
import com.ralnoro.scheduler.api.servers.sasjfs.trigger.OSTrigger;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.threadpool.ThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.apache.commons.lang.SystemUtils;

/**
 * This class handles the job control against the operation system.
 * 
 */
public class OSCommand {

	public static final String GenericShellExitCommand = "exit";

	private ClientLogger m_logger;

	private Process m_process;

	private boolean m_killed = false;

	private String m_jobCommand;

	/**
	 * Creates a command for the given job command line.
	 * 
	 * @param jobCmd
	 *            The command line of the job.
	 * @param logger
	 *            The logger for warnings.
	 */
	public OSCommand(String jobCmd, ClientLogger logger) {
		m_jobCommand = jobCmd;
		m_logger = logger;
	}

	/**
	 * This method will run the job command.
	 * 
	 * @return The return value from the job.
	 * @throws InterruptedException
	 *             If the process is killed by the scheduler.
	 */
	public int runJob(PrintStream outputStream, PrintStream errorStream) throws InterruptedException {
		InputStream errStream = null;
		InputStream oStream = null;

		try {
			String commandToRun = "";

			// Windows passes the job to cmd.exe /c; other systems start a shell and pipe the job
			// on its stdin, and -x makes the shell trace each command to stderr.
			if (SystemUtils.IS_OS_WINDOWS) {
				commandToRun = "cmd.exe /c \"" + m_jobCommand + "\"";
			} else if (SystemUtils.IS_OS_LINUX) {
				commandToRun = "/bin/sh -x";
				// On Linux only, single quotes are turned into double quotes before the command is
				// piped.
				m_jobCommand = m_jobCommand.replace("'", "\"");
			} else if (SystemUtils.IS_OS_AIX) {
				commandToRun = "/bin/sh -x";
			} else if (SystemUtils.IS_OS_SOLARIS || SystemUtils.IS_OS_SUN_OS) {
				commandToRun = "/bin/sh -x";
			} else if (SystemUtils.IS_OS_HP_UX) {
				commandToRun = "/bin/sh -x";
			} else if (SystemUtils.IS_OS_UNIX) {
				commandToRun = "/bin/sh -x";
			} else {
				commandToRun = "/bin/sh -x ";
			}

			m_process = (Runtime.getRuntime().exec(commandToRun));
			if (!SystemUtils.IS_OS_WINDOWS) {

				// Autoflush sends each println at once; closing the writer closes the shell's
				// stdin after the exit line.
				PrintWriter commandWriter = new PrintWriter(
						new BufferedWriter(new OutputStreamWriter(m_process.getOutputStream(), "UTF-8")), true);
				// send the job command to the shell
				m_logger.logMessage(Level.FINE, String.format("piping job command %s to OS command processor", m_jobCommand));
				commandWriter.println(m_jobCommand);

				// submit the exit shell command once the job command is issued
				m_logger.logMessage(Level.FINE, "piping exit command to OS command processor");
				commandWriter.println(GenericShellExitCommand);

				// close the writer as we don't need it any more
				commandWriter.close();
			}

			errStream = new BufferedInputStream(m_process.getErrorStream());
			oStream = new BufferedInputStream(m_process.getInputStream());

			AtomicInteger errorStreamFlag = new AtomicInteger(0);
			AtomicInteger outputStreamFlag = new AtomicInteger(0);
			// Both streams are drained on pool threads while waitFor blocks, so a full pipe does
			// not stall the process.
			grabStreamOutput(errStream, errorStream, errorStreamFlag);
			grabStreamOutput(oStream, outputStream, outputStreamFlag);

			m_killed = false;

			// killJob may destroy the process during this wait; the m_killed check after it turns
			// that into InterruptedException.
			int exitValue = m_process.waitFor();
			int outputWaitTicks = 0;

			synchronized (this) {
				if (m_killed) {
					throw new InterruptedException("Process killed by scheduler.");
				}
			}

			// Waits at most 120 ticks of 500 ms = 60 s for both readers, then returns anyway; the
			// finally block closes the streams.
			while (errorStreamFlag.get() == 0 || outputStreamFlag.get() == 0) {
				Thread.sleep(500);
				// should not normally have 60000 millis (1 minute) here.
				if (++outputWaitTicks > 120) {
					break;
				}
			}

			return exitValue;
		} catch (InterruptedException e) {
			e.printStackTrace(errorStream);
			throw e;
		} catch (Exception e) {
			m_logger.logMessage(Level.WARNING, e);
			e.printStackTrace(errorStream);
			throw new RuntimeException(e);
		} finally {
			if (errStream != null) {
				try {
					errStream.close(); // causes the thread to be terminated
				} catch (IOException e) {
					m_logger.logMessage(Level.WARNING, e);
				}
			}
			if (oStream != null) {
				try {
					oStream.close(); // causes the thread to be terminated
				} catch (IOException e) {
					m_logger.logMessage(Level.WARNING, e);
				}
			}

		}
	}

	public Process getProcess() {
		return m_process;
	}

	/**
	 * No-op when there is no process; otherwise destroys it, drops the reference and marks the run
	 * as killed.
	 */
	public void killJob() {
		if (m_process != null) {
			m_process.destroy();
			m_process = null;

			m_killed = true;
		}
	}

	/**
	 * Grab the output from a data stream. This is run in its own thread to be
	 * certain the output of one process does not block the output of another.
	 * 
	 * @param iStream
	 *            The stream to grab.
	 * @param oStream
	 *            The stream to write the data to.
	 * @param completeFlag
	 *            An atomic integer that will hold a 1 if the process is
	 *            complete.
	 */
	private void grabStreamOutput(final InputStream iStream, final PrintStream oStream,
			final AtomicInteger completeFlag) {
		ThreadPool.instance().executeAsynchronously(new Runnable() {

			@Override
			public void run() {
				try {
					byte[] buf = new byte[1024];
					try {
						while (true) {
							int bytesRead = iStream.read(buf);

							if (bytesRead < 0) {
								break;
							}

							oStream.write(buf, 0, bytesRead);
						}
					} catch (IOException e) {
						m_logger.logMessage(Level.FINE, e);
					}
				} finally {
					// Incremented in finally so the flag reaches 1 even when reading fails,
					// letting the wait loop in runJob end.
					completeFlag.incrementAndGet();
				}
			}

		});
	}

}
