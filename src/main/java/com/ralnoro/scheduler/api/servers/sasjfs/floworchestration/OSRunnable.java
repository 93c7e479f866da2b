/*
 * Runs a job's command line as an operating-system process on the calling thread and records the
 * outcome on the execution item's job info. run sets the start time and tells the flow runner the
 * job is running. It sends the process output to two temporary files, then copies the exit code
 * and both files' text into the job info and deletes the files. It then sets the finish time and
 * reports completion. The completion callback is reached whether the command succeeded or failed
 * with one of the caught exceptions.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.SASJFSProperties;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.OSCommand;
import com.ralnoro.scheduler.model.JobInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import org.apache.log4j.Logger;

public class OSRunnable extends AbstractFlowRunnable {
	
	private static final Logger LOGGER = Logger.getLogger(
			FlowOrchestrator.class);

	public OSRunnable(ExecutionItem item, SASJFSProperties props, FlowRunner.FlowRunnerCallback fc) {
		super(item, props, null, fc);
	}

	@Override
	public void run() {
		// Set the start time of this job.
		_executionItem._sasJFSJobInfo.setStartTime(new Date());
		// The running callback comes before the command is built, so the flow runner sees the job
		// as running even if starting it fails.
		_flowRunnerCallback.callbackJobRunning(_executionItem); //Job is running
		OSCommand mc_osCommand = new OSCommand(((JobInfo)_executionItem._info).getCommandLine(), 
				SASJFScheduler.getLogger());

		File stdOut = null;
		PrintStream outputStream = null;
		File stdErr = null;
		PrintStream errorStream = null;
		
		try {
			// Output goes to temporary files rather than memory; the finally block deletes
			// whichever files were created.
			stdOut = File.createTempFile("sasjfs-", "-floworch");
			outputStream = new PrintStream(stdOut.getAbsolutePath());
			
			stdErr = File.createTempFile("sasjfs-", "-floworch_error");
			errorStream = new PrintStream(stdErr.getAbsolutePath());
			
			
			// On IOException, RuntimeException (runJob wraps a failed start in one) or
			// InterruptedException the completion code is 6, stdout stays unset and stderr holds the
			// error; the job is still reported completed below.
			_executionItem._sasJFSJobInfo.setCompletionCode(mc_osCommand.runJob(outputStream, errorStream));
			_executionItem._sasJFSJobInfo.setStdout(writeOutFileToString(stdOut));
			_executionItem._sasJFSJobInfo.setStderr(writeOutFileToString(stdErr));
		} catch (IOException e) {
			LOGGER.error("Job command failed to run", e);
			_executionItem._sasJFSJobInfo.setCompletionCode(6);
			_executionItem._sasJFSJobInfo.setStderr(String.valueOf(e));
		} catch (RuntimeException e) {
			LOGGER.error("Job command failed to run", e);
			_executionItem._sasJFSJobInfo.setCompletionCode(6);
			_executionItem._sasJFSJobInfo.setStderr(String.valueOf(e));
		} catch (InterruptedException e) {
			LOGGER.error("Job command was interrupted", e);
			_executionItem._sasJFSJobInfo.setCompletionCode(6);
			_executionItem._sasJFSJobInfo.setStderr(String.valueOf(e));
			Thread.currentThread().interrupt();
		} finally {
			// Streams are closed before their files are deleted, and the null checks cover a
			// failure partway through creating the files or streams.
			if (outputStream != null)
				outputStream.close();
			if (errorStream != null)
				errorStream.close();
			if (stdOut != null) 
				stdOut.delete();
			if (stdErr != null) 
				stdErr.delete();
		}
		
		mc_osCommand.getProcess();
		// Set the finish time of this job.
		_executionItem._sasJFSJobInfo.setFinishTime(new Date());
		// Completion is reported only after the finish time is set, so the callback sees both
		// start and finish times.
		_flowRunnerCallback.callbackJobCompleted(_executionItem); // Job is completed
	}
	
	/**
	 * Reads the file line by line and joins the lines with no separator, so two lines a and b
	 * become ab. On a read error it returns the text read so far, and an empty file gives an empty
	 * string.
	 */
	private String writeOutFileToString(File fileToRead) {
		BufferedReader br = null;
		String line = null;
		String fileOutput = "";
		try {
			br = new BufferedReader( new FileReader(fileToRead.getAbsolutePath()));
			while ((line = br.readLine()) != null) {
				fileOutput += line;
			}
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe2) {
					ioe2.printStackTrace();
				}
			}
		}
		
		return fileOutput;
	}
}
