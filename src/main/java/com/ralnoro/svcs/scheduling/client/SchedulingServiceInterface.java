package com.ralnoro.svcs.scheduling.client;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowHistory;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.JobRendererInfo;
import com.ralnoro.scheduler.model.PreferenceInfo;
import com.ralnoro.scheduler.model.RunHistory;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.ScheduledFlowInfo;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.scheduler.model.lsf.JFJob;
import com.ralnoro.svcs.scheduling.client.types.MapType;
import com.ralnoro.svcs.scheduling.client.types.RowData;

import java.util.Calendar;
import java.util.List;

/**
 * This interface is the main Scheduling service interface. Calls to the
 * underlying Scheduling service are based solely on this interface.
 *
 */
public interface SchedulingServiceInterface
{
   /**
    * Method used to retrieve a list of SchedulerServerInfo for each of the
    * scheduler services contained in the connection profile
    * 
    * @param max : the maximum number of servers to return
    * @throws SchedulingExceptionHolder
    * @return ArrayList : an array list of SchedulerServerInfo 
    */
   public List<SchedulerServerInfo> getSchedulingServers(int max) throws SchedulingExceptionHolder;

   /**
    * Sets the current scheduling server.
    * 
    * @param schedulerServer The <code>SchedulerServerInfo</code> to connect to.
    * @param user The user to connect with.
    * @param password The password to connect with.
    * @param timezone The timezone of the <code>SchedulerServerInfo</code>.
    * @param stdoutDir The stdout directory.
    * @param stderrDir The stderr directory.
    * @param flowDefDir The flow definition directory.
    * @param maxHistory Max history on the scheduling server.
    * @param maxHistoryPerFlow Maximum per-flow history on the scheduling server.
    * @throws SchedulingExceptionHolder
    * @return SchedulerServerInfo : if successfully set then a SchedulerServerInfo object is returned
    */
   public SchedulerServerInfo connectToSchedulingServer(final SchedulerServerInfo schedulerServer,
      final String user, final String password, final String timezone, final String stdoutDir, final String stderrDir,
   		final String flowDefDir, final Integer maxHistory,
   		final Integer maxHistoryPerFlow) throws SchedulingExceptionHolder;
   	
   /**
	 * Sets the current scheduling server.
	 * 
	 * @param schedulerServer The <code>SchedulerServerInfo</code> to connect to.
	 * @param user The user to connect with.
	 * @param password The password to connect with.
	 * @param timezone The timezone of the <code>SchedulerServerInfo</code>.
	 * @param stdoutDir The stdout directory.
	 * @param stderrDir The stderr directory.
	 * @param scoping Whether scoping is enabled.
	 * @param flowDefDir The flow definition directory.
	 * @param maxHistory Max history on the scheduling server.
	 * @param maxHistoryPerFlow Maximum per-flow history on the scheduling server.
	 * @throws SchedulingExceptionHolder
	 * @return SchedulerServerInfo : if successfully set then a SchedulerServerInfo object is returned
	 */
   public SchedulerServerInfo connectToSchedulingServer2(final SchedulerServerInfo schedulerServer,
	      final String user, final String password, final String timezone, final String stdoutDir, final String stderrDir, final boolean scoping,
	   		final String flowDefDir, final Integer maxHistory,
	   		final Integer maxHistoryPerFlow) throws SchedulingExceptionHolder;

   /**
    * Ends the session for the given SchedulingServerInfo and frees up any resources
    * associated with it
    * 
    * @param schedulerServer The <code>SchedulerServerInfo</code> to disconnect from.
    * @throws SchedulingExceptionHolder
    */
   public void disconnectFromSchedulingServer(SchedulerServerInfo schedulerServer)
      throws SchedulingExceptionHolder;

   /**
    * Method used to check of the SchedulerServerInfo object entered is valid
    * 
    * @param schedulerServer The <code>SchedulerServerInfo</code> to check.
    * @throws SchedulingExceptionHolder
    * @return boolean : true if SchedulerServerInfo valid - false otherwise
    */
   public boolean isValidScheduler(SchedulerServerInfo schedulerServer)
      throws SchedulingExceptionHolder;

   /**
    * Method used to retrieve a vector of BatchServerInfo for each of the batch
    * servers contained in the connection profile
    * 
    * @param first : the index of last job (used for paging)
    * @param max : the maximum number of jobs to return
    * @throws SchedulingExceptionHolder
    * @return ArrayList : an array list of BatchServerInfo 
    */
   public List<BatchServerInfo> getBatchServers(int first, int max)
      throws SchedulingExceptionHolder;

   /**
    * Method used to check of the BatchServer object entered is valid
    * 
    * @param batchServer The <code>BatchServerInfo</code> to check.
    * @throws SchedulingExceptionHolder
    * @return boolean : true if BatchServer valid - false otherwise
    */
   public boolean isValidBatchServer(BatchServerInfo batchServer)
      throws SchedulingExceptionHolder;

   /**
    * Method use to retrieve the JCLTemplate of a given BatchServerInfo object
    * 
    * @param batchServer The <code>BatchServerInfo</code> to retrieve 
    * 						the JCL Template from.
    * @throws SchedulingExceptionHolder
    * @return String The encoded JCL Template 
    */
   public String getJCLTemplate(BatchServerInfo batchServer)
      throws SchedulingExceptionHolder;

   /**
    * Method used to get a list of deployed jobs
    * 
    * @throws SchedulingExceptionHolder
    * @return ArrayList : array list of JobInfo objects
    */
   public List<JobInfo> getDeployedJobs() throws SchedulingExceptionHolder;

   /**
    * Method used to get a list of jobs (contained within a flow)
    * 
    * @throws SchedulingExceptionHolder
    * @return ArrayList : array list of JobInfo objects
    */
   public List<JobInfo> getDeployedJobsInFlow() throws SchedulingExceptionHolder;

   /**
    * Method used to get a list of deployed jobs NOT contained within a flow
    * 
    * @throws SchedulingExceptionHolder
    * @return ArrayList : array list of JobInfo objects
    */
   public List<JobInfo> getDeployedJobsNotInFlow()
      throws SchedulingExceptionHolder;

   /**
    * Method used to get a list of deployed jobs in a flow
    * 
    * @param flowInfo : the FlowInfo used to query the deployed jobs
    * @throws SchedulingExceptionHolder
    * @return ArrayList : array list of JobInfo objects
    */
   public List<JobInfo> getDeployedJobsForFlow(FlowInfo flowInfo)
      throws SchedulingExceptionHolder;

   /**
    * Method used to get the JFJob object for a given job
    * 
    * @param job : a reference to the JobInfo object
    * @param flow : a reference to the flow the job is on. specify null if not
    *           in a flow
    * @throws SchedulingExceptionHolder
    * @return JFJob object
    */
	@Deprecated
	public JFJob getLSFJobFromPlatformPM(JobInfo job, FlowInfo flow)
			throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the flow data for a given flow
    * 
    * @param flowUuid : the flow UUID used to query the flow
    * @throws SchedulingExceptionHolder
    * @return RowData : the flow information
    */
   public RowData getFlowData(String flowUuid)
      throws SchedulingExceptionHolder;

   /**
    * 
    * @param displayInfo The display information
    * @param uri The URI (e.g. reference from a RowData, or getURI) of the event
    * @param occurrence Which occurrence of the event to return the display name
    * 		  for. Generally this should be 1.
    * @throws SchedulingExceptionHolder
    * @return the display name of the Work Event
    */
   public String getFlowEventDisplayName(DisplayInfo displayInfo, 
   		String uri, String occurrence)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the flow instance/run history for a given flow
    * 
    * @param flow : the FlowInfo used to get the history
    * @throws SchedulingExceptionHolder
    * @return ArrayList : the run history for the flow
    */
   public List<FlowHistory> getFlowHistory(FlowInfo flow)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the flow XML for a given flow and scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param flowName : the name of the flow used to query the flow definition
    * @throws SchedulingExceptionHolder
    * @return String : the xml for the flow
    */
   public String getFlowDefinitionByScheduler(String schedulerServerName, String flowName)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the flow instance/run history for a given flow and scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param flowName : the name of the flow used to query the flow definition
    * @param max : the max number of records to retrieve
    * @throws SchedulingExceptionHolder
    * @return ArrayList : the run history for the flow
    */
   public List<FlowHistory> getFlowHistoryByScheduler(String schedulerServerName, String flowName, int max)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to hold a given flow on a given scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param flowName : the name of the flow used to query the flow definition
    * @throws SchedulingExceptionHolder
    * @return boolean : whether the hold succeeded or not
    */
   public boolean holdFlow(String schedulerServerName, String flowName)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to release a given flow on a given scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param flowName : the name of the flow used to query the flow definition
    * @throws SchedulingExceptionHolder
    * @return boolean : whether the release succeeded or not
    */
   public boolean releaseFlow(String schedulerServerName, String flowName)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to trigger a given flow on a given scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param flowName : the name of the flow used to query the flow definition
    * @throws SchedulingExceptionHolder
    * @return boolean : whether the trigger succeeded or not
    */
   public boolean triggerFlow(String schedulerServerName, String flowName)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to remove a given item instance on a given scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the job
    * @param flowName : the name of the flow used to query the job definition
    * @param itemName : the name of the item
    * @throws SchedulingExceptionHolder
    * @return boolean : whether the remove succeeded or not
    */
   public boolean killItemInstance(String schedulerServerName, String flowName, String itemName)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to remove a given flow instance on a given scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param flowName : the name of the flow used to query the flow definition
    * @throws SchedulingExceptionHolder
    * @return boolean : whether the remove succeeded or not
    */
   public boolean killFlowInstance(String schedulerServerName, String flowName)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to pause a given flow instance on a given scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param flowName : the name of the flow used to query the flow definition
    * @throws SchedulingExceptionHolder
    * @return boolean : whether the pause succeeded or not
    */
   public boolean pauseFlowInstance(String schedulerServerName, String flowName)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to resume a given flow instance on a given scheduler
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param flowName : the name of the flow used to query the flow definition
    * @throws SchedulingExceptionHolder
    * @return boolean : whether the resume succeeded or not
    */
   public boolean resumeFlowInstance(String schedulerServerName, String flowName)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the stdout of a given flow/job instance
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param itemName : the name of the item
    * @param id : the instance identifier
    * @throws SchedulingExceptionHolder
    * @return StringBuffer : the output
    */
   public StringBuffer getStandardOutput(String schedulerServerName, String itemName, String id)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the stderr of a given flow/job instance
    * 
    * @param schedulerServerName : the scheduler server used to query the flow
    * @param itemName : the name of the item
    * @param id : the instance identifier
    * @throws SchedulingExceptionHolder
    * @return StringBuffer : the output
    */
   public StringBuffer getStandardError(String schedulerServerName, String itemName, String id)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the preferences for the scheduler server
    * 
    * @throws SchedulingExceptionHolder
    * @return PreferenceInfo : the preferences
    */
   public PreferenceInfo getPreference()
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to update the preferences for the scheduler server
    * 
    * @param preference :  preferences to update
    * @throws SchedulingExceptionHolder
    */
   public void updatePreference(PreferenceInfo preference)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get holidays
    * 
    * @param start : start date
    * @param end : end date
    * @throws SchedulingExceptionHolder
    * @return ArrayList : holidays
    */
   public List<Calendar> getHolidays(Calendar start, Calendar end)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the job renderers available for a flow
    * 
    * @param scheduler : the stringified object URI of the scheduling server 
    *        to scope the renderers. If null is specified, all flow renderers are returned.
    * @throws SchedulingExceptionHolder
    * @return ArrayList : job renderers
    */
   public List<JobRendererInfo> getJobRenderers(String scheduler)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get outages
    * 
    * @param start : start date
    * @param end : end date
    * @throws SchedulingExceptionHolder
    * @return ArrayList : outages
    */
   public List<Calendar> getOutages(Calendar start, Calendar end)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get the next scheduled dates of a given flow
    * 
    * @param flow : to get the next regular dates for
    * @param start : start date
    * @param end : end date
    * @param max : number of regular dates to return
    * @throws SchedulingExceptionHolder
    * @return ArrayList : regular dates for the given flow
    */
   public List<Calendar> getNextScheduledDates(FlowInfo flow, Calendar start, Calendar end, int max)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get a given flow
    * 
    * @param uuid : flow uuid to query
    * @throws SchedulingExceptionHolder
    * @return FlowInfo : flow object
    */
   public FlowInfo getFlowInfo(String uuid)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get a list of flows for a given SAS Server
    * 
    * @throws SchedulingExceptionHolder
    * @return ArrayList : collection of flows
    */
   public List<FlowInfo> getFlows()
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get a given flow by name
    * 
    * @param name : flow name to query
    * @throws SchedulingExceptionHolder
    * @return FlowInfo : flow object
    */
   public FlowInfo getFlowByName(String name)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get a given flows by party
    * 
    * @param party : name of party
    * @throws SchedulingExceptionHolder
    * @return ArrayList : flows to query
    */
   public List<FlowInfo> getFlowsByParty(String party)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to get a list of flows for a given SAS Server
    * 
    * @throws SchedulingExceptionHolder
    * @return ArrayList : collection of scheduled flows
    */
   public List<FlowInfo> getScheduledFlows()
      throws SchedulingExceptionHolder;
   
   /**
    * If the Scheduler updates its Status, this method will return the running 
    * job's generic RunStatus message
    * 
    * @param schedulerServerName : the scheduler server to query
    * @param flowName : the name of the flow
    * @throws SchedulingExceptionHolder
    * @return ArrayList<RunHistory> : collection of running jobs
    */
   public List<RunHistory> getRunningJobsByScheduler(
   		final String schedulerServerName, String flowName) throws SchedulingExceptionHolder;

   /**
    * If the Scheduler updates its Status, this method will return a collection of the scheduled flows
    * 
    * @param schedulerName : the scheduler server to query
    * @param flowName : the name of the flow
    * @throws SchedulingExceptionHolder
    * @return ArrayList<ScheduledFlowInfo> : collection of scheduled flows
    */
   public List<ScheduledFlowInfo> getScheduledFlowsByScheduler(
   		final String schedulerName, String flowName) throws SchedulingExceptionHolder;
	
   /**
    * Retrieves the specified deployed job.
    *
    * @param uuid The uuid.
    * @return The <code>JobInfo</code> corresponding to the uuid.
    */
   JobInfo getJobInfo(String uuid) throws SchedulingExceptionHolder;

   /**
    * Retrieves all the deployed jobs and flows in the current context.
    *
    * @return The list of all deployed jobs and flows.
    */
   public List<JobInfo> getAllDeployedJobsAndFlows() throws SchedulingExceptionHolder;
   
   /**
    * Method used to create a new job
    * 
    * @param newJobName : job name for the job, if null operation will FAIL
    * @param modifyNameForUniqueness : whether or not to modify a conflicting job name to make it unique
    * @param batchServer : batchserver to run job on
    * @param sasFolder : folder to place the job in
    * @param jclDisplayInfo : source code of the JCl resource to use to run the job
    * @param sourceFileName : source code filename
    * @throws SchedulingExceptionHolder
    * @return JobInfo : job created
    */
   public JobInfo createDeployedJob(String newJobName,
      boolean modifyNameForUniqueness, BatchServerInfo batchServer,
      SASFolder sasFolder, DisplayInfo jclDisplayInfo, String sourceFileName)
      throws SchedulingExceptionHolder;
   
   /**
    * Create a new deployed job using the provided {@link JobInfo}.
    *
    * @param job The job definition.
    * @param modifyNameForUniqueness Whether or not to modify a conflicting job
    *           name to make it unique.
    * @return The resultant Job Info.
    * @throws SchedulingExceptionHolder thrown if an error.
    */
   JobInfo createDeployedJob2(JobInfo job, boolean modifyNameForUniqueness) throws SchedulingExceptionHolder;

   /**
    * Create a new deployed job using data step.
    * 
    * @param newJobName
    *           : job name for the job, if null operation will FAIL
    * @param modifyNameForUniqueness
    *           : whether or not to modify a conflicting job name to make it
    *           unique
    * @param batchServer
    *           : batchserver to run job on
    * @param sasFolder
    *           : folder to place the job in
    * @param outFileName
    *           : source file name of the job
    * @param deploymentDirectory
    *           : deployment directory of the job
    * @return JobInfo : job created
    */
   JobInfo createDataStepDeployedJob(String newJobName, boolean modifyNameForUniqueness, final BatchServerInfo batchServer,
         final SASFolder sasFolder, String outFileName, DirectoryInfo deploymentDirectory) throws SchedulingExceptionHolder;
   
   /**
    * Method used to schedule given an event type
    *
    * @param schedulerServerName : the scheduler server to trigger the event on
    * @param eventName : the name of the target event to trigger
    * @param eventData : a map of the incoming complex mapping to send to the event
    * @return boolean whether the event was successfully triggered
    */
   public boolean scheduleServiceEvent(String schedulerServerName,
	   String eventName, MapType eventData) throws SchedulingExceptionHolder;

   /**
    * Method used to update a job
    * 
    * @param job : job definition to update
    * @throws SchedulingExceptionHolder
    */
   public void updateDeployedJob(JobInfo job) throws SchedulingExceptionHolder;
   
   /**
    * Method used to delete the given deployed job. 
    * 
    * @param job : job to delete
    * @throws SchedulingExceptionHolder
    */
   public void deleteDeployedJob(JobInfo job) throws SchedulingExceptionHolder;
   
   /**
    * Method used to create a new flow
    * 
    * @param newFlowName : flow name for the flow, if null operation will FAIL
    * @param modifyNameForUniqueness : whether or not to modify a conflicting flow name to make it unique
    * @param scheduler : scheduler to run job on
    * @param sasFolder : folder to place the job in
    * @param jobs : collection of jobs
    * @param event : name of the event to trigger
    * @throws SchedulingExceptionHolder
    * @return FlowInfo : flow created
    */
   public FlowInfo createFlow(String newFlowName,
      boolean modifyNameForUniqueness,
      SchedulerServerInfo scheduler, SASFolder sasFolder, List<JobInfo> jobs,
      TriggerEventInfo event) throws SchedulingExceptionHolder;

   /**
    * Creates a flow that has no visual representation in the Flow Manager GUI. A visual representation 
    * of a deployed flow cannot have its underlying jobs modified outside of the Flow Manager GUI. As a
    * result, invoking this method will create a no-display flow. That is, the outputted flow XML will
    * not contain any XY coordinates, display names, etc. The result of invoking this is a platform flow
    * in a similar manner to how the Platform Process Manager product would create a flow.
    * <p>
    * This method is preferred over the <code>createFlow()</code> method.
    * 
    * @param flowInfo the flow to save.
    * @param modifyNameForUniqueness whether or not to modify the name for uniqueness.
    * @return the resultant flow.
    * @throws SchedulingExceptionHolder if there is an error.
    */
   public FlowInfo createFlow2(FlowInfo flowInfo, boolean modifyNameForUniqueness) throws SchedulingExceptionHolder;

   /**
    * Method used to update a flow
    * 
    * @param flow : flow object to update
    * @throws SchedulingExceptionHolder
    */
   public void updateFlow(FlowInfo flow)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to delete the given flow. 
    * 
    * @param flow : the flow information
    * @param force : force flag to delete the flow anyway.
    * @throws SchedulingExceptionHolder
    */
   public void deleteFlow(FlowInfo flow, boolean force)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to schedule the flow
    * 
    * @param flowInfo : the flow information
    * @throws SchedulingExceptionHolder
    * @return SchedulerResultSet : result of the scheduling
    */
   public SchedulerResultSet scheduleFlow(FlowInfo flowInfo)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to reschedule the flow
    * 
    * @param flowInfo : the flow information
    * @param disable : boolean to disable the flow
    * @throws SchedulingExceptionHolder
    * @return SchedulerResultSet : result of the rescheduling
    */
   public SchedulerResultSet rescheduleFlow(FlowInfo flowInfo, boolean disable)
      throws SchedulingExceptionHolder;
   
   /**
    * Method used to unschedule a given flow
    * 
    * @param flowInfo : the flow information
    * @throws SchedulingExceptionHolder
    * @return FlowInfo : flow dereferenced
    */
   public FlowInfo unscheduleFlow(FlowInfo flowInfo)
      throws SchedulingExceptionHolder;

}
