package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.events.DiagramStatusEvent;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDiagramHelper;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DiagramRunnerThread class runs an action.
 * 
 */
public class DiagramRunnerThread extends AbstractDiagramRunner {

	private static final Logger logger = Logger.getLogger(DiagramRunnerThread.class);

	private JobRetrievalServiceInterface jobRetrievalService;
	private JobExecutionServiceInterface jobExecutionService;
	private UserContextInterface userContextInterface;

	private final static String GRID_OPTIONS_TEMPLATE = "%let EM_SERVER_CONTEXT={0};  %let EM_GRID_OPTIONS={1};";

	public DiagramRunnerThread(MiningDiagram diagram, String runKey, UserContextInterface uci) {
		super(diagram, runKey);

		jobRetrievalService = diagram.getJobRetrievalService();
		jobExecutionService = diagram.getJobExecutionService();
		userContextInterface = uci;
	}

	/**
	 * Creates a DiagramRunnerThread object. This constructor is used to run a
	 * diagram or action.
	 * 
	 * @param diagram the diagram
	 * @param nodeId the nodeId to act upon
	 * @param runOptions the run options
	 * @param runKey the identifier for the run
	 */
	public DiagramRunnerThread(MiningDiagram diagram, String nodeId, RunOptions runOptions, String runKey, UserContextInterface uci) {
		super(diagram, nodeId, runOptions, runKey);

		jobRetrievalService = diagram.getJobRetrievalService();
		jobExecutionService = diagram.getJobExecutionService();

		userContextInterface = uci;
	}

	/**
	 * 
	 * Run the diagram or action.
	 */
	public void runDiagram_New() throws Exception {
		boolean debugEnabled = logger.isDebugEnabled();
		MiningSASWorkspace sas = diagram.getSASWorkspace();

		// Attempt to obtain jobid from file using MiningWorkspace interface
		StringBuffer jobIdBuffer = sas.readFile(jobIdFile);
		// The jobId comes only from the file, so this method assumes an earlier submission already
		// wrote it.
		jobId = jobIdBuffer.toString().trim();

		JobStatus jobStatus = null;
		try {
			String status = diagram.getDiagramStatus().getStatus().toUpperCase();

			int jobStatusCounter = 10;
			while (status.equals("RUN") && !cancel && !disconnect) {
				// if still running then sleep
				Thread.sleep(1000);
				status = diagram.getDiagramStatus().getStatus().toUpperCase();
				if (debugEnabled) {
					logger.debug("runDiagram(): status=" + status);
				}

				// Check on job completion status every 10 seconds or so	
				if (--jobStatusCounter == 0) {
					jobStatusCounter = 10;

					// Instead of using the emwip framework to tell us when a job has completed, use the job retrieval service to find out.
					try {
						jobStatus = jobExecutionService.getJobStatus(jobId);

						if (jobStatus != null && !jobStatus.isRunning()) {
							// process from EM macro is done
							status = "COMPLETE";
						}
					} catch (JobExecutionException ex) {
						// Catch the exception in case ex.g. we disconnect when getting job status
						// The logic below will either release job if not yet done or leave it alone if it is
						status = "COMPLETE";
					}
				}
			}
		} finally {
			diagram.setListenForEvents(false);

			// if we have clicked cancel then possibly the SAS job is still running
			// and we need to wait for it to finish before cleaning up (deleting catalogues etc)
			if (!disconnect) {
				boolean jobIsFinished = false;
				JobStatus cancelledJobStatus = null;
				while (!jobIsFinished) {
					Thread.sleep(1000);
					try {
						cancelledJobStatus = jobExecutionService.getJobStatus(jobId);

						if (cancelledJobStatus == null) {
							if (debugEnabled) {
								logger.debug("cancelledJobStatus=null");
							}
							jobIsFinished = true;
						}
						else {
							if (debugEnabled) {
								logger.debug("cancelledJobStatus.isRunning()=" + cancelledJobStatus.isRunning());
							}
							if (!cancelledJobStatus.isRunning()) {
								// the cancelled job is finished
								jobIsFinished = true;
							}
						}
					} catch (JobExecutionException ex) {
						// We can get an exception if we disconnect while attempting to get the job status
						jobIsFinished = true;
					}
				}

				// release jobid and clean up after the run
				diagram.cleanupAfterRun(jobId, jobIdFile);
			}

			if (jobStatus != null && !jobStatus.isRunning()) {
				TaskStatus taskStatus = jobStatus.getStatusForTask(runKey);
				CompletionCode completionCode = taskStatus.getCompletionCode();

				if (!completionCode.equals(CompletionCode.NORMAL)) {
					// Reset the diagram
					diagram.reset();
					throw new Exception("messages.workspace.jobexecution.error.txt");
				}
			}

		}
	}

	/**
	 * 
	 * Run the diagram or action.
	 */
	@Override
	public void runDiagram() throws Exception {
		boolean debugEnabled = logger.isDebugEnabled();
		MiningDiagramPath diagramPath = diagram.getDiagramPath();
		String sep = diagramPath.getSeparator();
		// Both the submit path and the reconnect path use this file path, so the jobId written at
		// submit time can be read back on reconnect.
		String jobIdFile = diagramPath.getProjectPath() + sep + diagramPath.getProjectName() + sep + "Workspaces" + sep + diagramPath.getId() + sep + "System" + sep
				+ "jobId.txt";

		MiningSASWorkspace sas = diagram.getSASWorkspace();
		diagram.setListenForEvents(true);
		String jobId = "";
		/** 
		 * If this is reconnect then skip to wait loop.
		 * 
		 * reconnect avoids running the node again on the same run key, instead attaching to existing run.
		 */
			if (!reconnect) {
				SubmitLinesType sasCode = new SubmitLinesType();

				String serverContextName = diagramPath.getServerContextName();
				
				//determine if grid options need to  be passed
				if (gridOption != null && gridOption.equalsIgnoreCase("Y")) {
					// An authentication server is required before grid code is built, so a missing
					// user context fails here rather than during submission.
					if (userContextInterface == null || userContextInterface.getAuthServer() == null) {
						ServiceException e = new ServiceException("messages.no.auth.server.error.txt");
						logger.error(e.getMessage(), e);
						throw e;
					}
					
					String domain = userContextInterface.getAuthServer().getDomain();
					logger.debug(String.format("Auth domain: %s server name: %s",domain,userContextInterface.getAuthServer().getName()));
					
					// Prepare grid options macro code - replace placeholders with actual values
					String gridOptions = MessageFormat.format(GRID_OPTIONS_TEMPLATE, serverContextName, gridOptionsSet);
					sasCode.getSourceLine().add(gridOptions);
				}
	
				sasCode.getSourceLine().add("filename _x catalog 'sashelp.emwip.em_diagram.source'; %inc _x; filename _x;");
				sasCode = MiningDiagramHelper.run(diagramPath, nodeId, runKey, "SCALEUP", diagramPath.getEMWipUrl() + "/EMDiagramStatus", numTasks, javaPackageName, sasCode);
	
				SASTaskInterface task = (SASTaskInterface) jobRetrievalService.newTask(TaskType.SAS_CODE);
	
				ReadSASLogListing readLogListing = new ReadSASLogListing();
				// Log and listing are not read back from the server; progress is followed through
				// the diagram status and the job status instead.
				readLogListing.setReadLog(false);
				readLogListing.setReadListing(false);
	
				task.setReadSASLogListingFromServer(readLogListing);
	
				task.setServerContextName(serverContextName);
				task.setControl("LOGICAL_SERVER_NAME", diagramPath.getWorkspaceName());
				task.setSASCode(sasCode.getSourceLine());
				task.setRunAsClientIdentityOnServer(true);
				task.setName(runKey);
	
				JobInterface job = jobRetrievalService.newJob();
				job.setName(runKey);

				job.setExecutionType(JobExecutionType.BATCH);
	
				job.addTask(task);
	
				try {
					jobId = jobExecutionService.submitJob(job);
	
					logger.debug("Submitted JES jobId=" + jobId);
					logger.debug("Application name=" + ClientApplicationNameHolder.getFullApplicationName());
	
					// write job id out to a file
					List<String> contents = new ArrayList<String>();
					contents.add(jobId);
					// The jobId is written to the file right after submission so a later reconnect
					// can find this job.
					sas.writeFile(contents, jobIdFile, null);
				} catch (JobSubmissionException ex) {
					ex.printStackTrace();
					// Events are turned off here because this exception leaves the method before
					// the try/finally below that would otherwise turn them off.
					diagram.setListenForEvents(false);
					throw new Exception("messages.workspace.jobexecution.error.txt");
				}
			} else {
				// Attempt to obtain jobid from file using MiningWorkspace interface
				StringBuffer jobIdBuffer = sas.readFile(jobIdFile);
				// trim removes the line ending the file may carry; an empty file gives an empty
				// jobId, which is passed on to the status queries as it is.
				jobId = jobIdBuffer.toString().trim();
			}

		// jobStatus keeps the last status polled in the loop and, unless the run was cancelled,
		// is refreshed from the final status read while waiting for the job to finish, so the
		// completion-code check after the loop sees how the job ended.
		JobStatus jobStatus = null;
		try {
			// The initial status of the diagram before running the job
			String status = diagram.getDiagramStatus().getStatus().toUpperCase();

			int jobStatusCounter = 10;
			// Polling uses two counters: the diagram status is read every second, while the job
			// service is asked only on every tenth pass, so with 1000 ms sleeps the job status is
			// checked about every 10 seconds.
			while (status.equals("RUN") && !cancel && !disconnect) {
				// if still running then sleep
				Thread.sleep(1000);
				// A null status event sets status to an empty string, which ends the loop on the
				// next test because only "RUN" keeps it going.
				DiagramStatusEvent statusEvent = diagram.getDiagramStatus();
				if(statusEvent == null) {
					status = "";
					logger.debug("Null Status.  cancel=" + cancel + " disconnect="+ disconnect);
				} else {
					status = statusEvent.getStatus().toUpperCase();
				}
				if (debugEnabled) {
					logger.debug("runDiagram(): status=" + status);
				}

				// Check on job completion status every 10 seconds or so	
				if (--jobStatusCounter == 0) {
					jobStatusCounter = 10;

					// Instead of using the emwip framework to tell us when a job has completed, use the job retrieval service to find out.
					try {
						logger.debug("Getting job status from JES for jobId="+jobId);
						jobStatus = jobExecutionService.getJobStatus(jobId);
						logger.debug("job status = " + jobStatus);
						if (jobStatus != null) {
							logger.debug("jobStatus.isSubmitted = " + (jobStatus.isSubmitted()?"true":"false"));
							logger.debug("jobStatus.isQueued = " + (jobStatus.isQueued()?"true":"false"));
							logger.debug("jobStatus.isRunning = " + (jobStatus.isRunning()?"true":"false"));
							logger.debug("jobStatus.isCompleted = " + (jobStatus.isCompleted()?"true":"false"));
							logger.debug("jobStatus.isRestarted = " + (jobStatus.isRestarted()?"true":"false"));
						}
	
						// A status that exists but is not running ends the wait even if the
						// diagram status still reads "RUN"; a null status leaves the loop running.
						if (jobStatus != null && !jobStatus.isRunning()) {
							// process from EM macro is done
							status = "COMPLETE";
						}
					} catch (JobExecutionException ex) {
						// Catch the exception in case ex.g. we disconnect when getting job status
						// The logic below will either release job if not yet done or leave it alone if it is
						logger.debug("Setting job status to complete, caught exception: " + ex);
						// Treating a failed status query as completion ends the wait; the finally
						// block then polls again and decides whether the job still has to be
						// waited for.
						status = "COMPLETE";
					}
				}
			}
		} finally {
			logger.debug("In finally block");
			// Events are turned off before the possibly long wait below, so status updates that
			// arrive during cleanup are not handled.
			diagram.setListenForEvents(false);

			// If we have clicked cancel then possibly the SAS job is still running
			// and we need to wait for it to finish before cleaning up (deleting catalogues etc)
			if (!disconnect) {
				logger.debug("Not disconnecting");
				boolean jobIsFinished = false;
				JobStatus cancelledJobStatus = null;
				// This loop has no limit on time or tries: it ends only when the status is null,
				// not running, or the query throws, so a job that never stops blocks this thread.
				while (!jobIsFinished) {
					logger.debug("About to check job status for jobId="+jobId);
					Thread.sleep(1000);
					try {
						cancelledJobStatus = jobExecutionService.getJobStatus(jobId);
						if (cancelledJobStatus == null) {
							logger.debug("cancelledJobStatus=null");
							jobIsFinished = true;
						} else {
							logger.debug("cancelledJobStatus.isRunning()=" + cancelledJobStatus.isRunning());
							if (!cancelledJobStatus.isRunning()) {
								// Cancelled job is finished.   Fall through and release jobId
								jobIsFinished = true;
								if (!cancel) {
									jobStatus = cancelledJobStatus;
								}
							}
						}
					} catch (JobExecutionException ex) {
						// We can get an exception if we disconnect while attempting to get the job status
						logger.debug("Setting job finished, caught exception=" +ex);
						jobIsFinished = true;
					}
				}

				// release the JES job
				logger.debug("About to release JES jobId=" + jobId);
				// The release runs only after the wait above, so cleanup never happens while the
				// SAS job may still be running.
				jobExecutionService.releaseJob(jobId);
				// Remove the jobId file
				try {
					logger.debug("Releasing jobIdFile");
					// A failure to delete the jobId file is logged and dropped so it cannot hide
					// the completion check that follows.
					sas.deleteFile(jobIdFile);
				} catch (Exception ex) {
					logger.debug("Ignoring exception: " + ex);
				}
			}

			logger.debug("Checking jobStatus");
			if (jobStatus != null) {
				logger.debug("jobStatus != null");
				
				if (!jobStatus.isRunning()) {
					logger.debug("jobStatus is not running");
					// If the job is not currently running, then check that it finished ok
					TaskStatus taskStatus = jobStatus.getStatusForTask(runKey);
					CompletionCode completionCode = taskStatus.getCompletionCode();
					
					logger.debug("Task completion code = " + taskStatus);
					if (!completionCode.equals(CompletionCode.NORMAL)) {
						logger.debug("Task completion code is not normal");
						// Reset the diagram
						diagram.reset();
						// Throwing from the finally block replaces any exception already leaving
						// the try block, such as an InterruptedException from the sleep.
						throw new Exception("messages.workspace.jobexecution.error.txt");
					}
					logger.debug("After task completion code check");
				}
				logger.debug("After jobStatus is running check");
			}
			logger.debug("After jobStatus is not null check");
		}
		logger.debug("Returning from runDiagram");
	}

	/**
	 * Free up resources used by this class
	 */
	@Override
	public void dispose() {
		// call to super to clear common references
		super.dispose();

		// subclass level cleanup
		logger.debug("dispose(): clearing service references");
		// The service references are cleared after super.dispose, so running a diagram again on
		// this object afterwards would fail on a null service.
		jobExecutionService = null;
		jobRetrievalService = null;
	}
}
