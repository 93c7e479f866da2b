// Plain stand-in for the platform's scheduling service on this machine: lists the project's job flow scheduling server, schedules flows on it and reads back its flows and their history through the project's scheduler API; every other call is refused.
package com.ralnoro.svcs.scheduling.impl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import com.ralnoro.scheduler.api.servers.sasjfs.SASJFScheduler;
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
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.scheduler.model.lsf.JFJob;
import com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder;
import com.ralnoro.svcs.scheduling.client.SchedulingServiceInterface;
import com.ralnoro.svcs.scheduling.client.types.MapType;
import com.ralnoro.svcs.scheduling.client.types.RowData;

/**
 * Knows one scheduling server, the project's job flow scheduling server at
 * {@code scheduling.server.host} and {@code scheduling.server.port} (settings; default
 * 127.0.0.1:1964), named {@code scheduling.server.name}, and works on it as the operating-system
 * user through {@link SASJFScheduler}. The flows it schedules are stored on that server under the
 * definition id that the result's message gives.
 */
public class LocalSchedulingService implements SchedulingServiceInterface {

	private final SchedulerServerInfo server;
	private final SASJFScheduler scheduler;

	public LocalSchedulingService(Properties settings) {
		server = new SchedulerServerInfo(settings.getProperty("scheduling.server.name", "Job Flow Scheduling Server"),
				SchedulerServerInfo.SCH_SASJFS_Scheduler_ID);
		server.setHost(settings.getProperty("scheduling.server.host", "127.0.0.1"));
		server.setPort(settings.getProperty("scheduling.server.port", "1964"));
		server.setUsername(System.getProperty("user.name"));
		server.setJobExecutionProvider(SchedulerServerInfo.TYPE_ENUM_OS);
		scheduler = new SASJFScheduler(server);
	}

	public List<SchedulerServerInfo> getSchedulingServers(int max) throws SchedulingExceptionHolder {
		List<SchedulerServerInfo> servers = new ArrayList<SchedulerServerInfo>();
		if (max > 0) {
			servers.add(server);
		}
		return servers;
	}

	/**
	 * The flow's server must be the one this service knows (a flow that names none goes there); the
	 * flow is stored with that server's settings, its jobs run as operating-system commands.
	 */
	public SchedulerResultSet scheduleFlow(FlowInfo flowInfo) throws SchedulingExceptionHolder {
		SASJFScheduler sch = schedulerOf(flowInfo.getScheduler() != null ? flowInfo.getScheduler().getName() : null);
		flowInfo.setScheduler(server);
		SchedulerResultSet result = new SchedulerResultSet();
		try {
			result.setSuccess(sch.scheduleFlow(flowInfo));
		} catch (SchedulerException e) {
			throw new SchedulingExceptionHolder("Scheduling flow " + flowInfo.getName() + " failed: " + e.getMessage(), e);
		}
		result.setMessage(flowInfo.getFlowDefinitionIdDataBinding());
		return result;
	}

	public List<ScheduledFlowInfo> getScheduledFlowsByScheduler(String schedulerName, String flowName)
			throws SchedulingExceptionHolder {
		List<ScheduledFlowInfo> flows = new ArrayList<ScheduledFlowInfo>();
		for (ScheduledFlowInfo flow : schedulerOf(schedulerName).getScheduledFlows(null, server.getUsername())) {
			if (flowName == null || flowName.equals(flow.getName())) {
				flows.add(flow);
			}
		}
		return flows;
	}

	/** The runs of the flow with its definition id (the scheduled flow's, else the one its name gives). */
	public List<FlowHistory> getFlowHistory(FlowInfo flow) throws SchedulingExceptionHolder {
		SASJFScheduler sch = schedulerOf(flow.getScheduler() != null ? flow.getScheduler().getName() : null);
		if (flow.getFlowDefinitionIdDataBinding() == null) {
			flow.setFlowDefinitionIdDataBinding("");
		}
		List<FlowHistory> histories = new ArrayList<FlowHistory>();
		for (Object o : sch.getFlowHistoryList(flow, 0)) {
			com.ralnoro.scheduler.api.servers.FlowHistory run = (com.ralnoro.scheduler.api.servers.FlowHistory) o;
			if (run.getID() == null) {
				continue; // no run record (an empty answer)
			}
			FlowHistory history = new FlowHistory();
			history.setId(String.valueOf(run.getID()));
			history.setName(run.getFlowName());
			history.setFlowName(run.getFlowName());
			history.setStartTime(run.getStartTime());
			history.setFinishTime(run.getFinishTime());
			history.setState(run.getState());
			histories.add(history);
		}
		return histories;
	}

	private SASJFScheduler schedulerOf(String name) throws SchedulingExceptionHolder {
		if (name != null && !name.equals(server.getName())) {
			throw new SchedulingExceptionHolder("Unknown scheduling server " + name + " (this machine offers " + server.getName() + ")");
		}
		return scheduler;
	}

	/**
	 * Each call that throws this does nothing in this stub, unlike the platform's scheduling
	 * service, which carries the call out.
	 */
	private static SchedulingExceptionHolder notOffered(String call) {
		return new SchedulingExceptionHolder(call + " is not offered by the scheduling service on this machine");
	}

	public SchedulerServerInfo connectToSchedulingServer(SchedulerServerInfo schedulerServer, String user, String password,
			String timezone, String stdoutDir, String stderrDir, String flowDefDir, Integer maxHistory,
			Integer maxHistoryPerFlow) throws SchedulingExceptionHolder {
		throw notOffered("connectToSchedulingServer");
	}

	public SchedulerServerInfo connectToSchedulingServer2(SchedulerServerInfo schedulerServer, String user, String password,
			String timezone, String stdoutDir, String stderrDir, boolean scoping, String flowDefDir, Integer maxHistory,
			Integer maxHistoryPerFlow) throws SchedulingExceptionHolder {
		throw notOffered("connectToSchedulingServer2");
	}

	public void disconnectFromSchedulingServer(SchedulerServerInfo schedulerServer) throws SchedulingExceptionHolder {
		throw notOffered("disconnectFromSchedulingServer");
	}

	public boolean isValidScheduler(SchedulerServerInfo schedulerServer) throws SchedulingExceptionHolder {
		throw notOffered("isValidScheduler");
	}

	public List<BatchServerInfo> getBatchServers(int first, int max) throws SchedulingExceptionHolder {
		throw notOffered("getBatchServers");
	}

	public boolean isValidBatchServer(BatchServerInfo batchServer) throws SchedulingExceptionHolder {
		throw notOffered("isValidBatchServer");
	}

	public String getJCLTemplate(BatchServerInfo batchServer) throws SchedulingExceptionHolder {
		throw notOffered("getJCLTemplate");
	}

	public List<JobInfo> getDeployedJobs() throws SchedulingExceptionHolder {
		throw notOffered("getDeployedJobs");
	}

	public List<JobInfo> getDeployedJobsInFlow() throws SchedulingExceptionHolder {
		throw notOffered("getDeployedJobsInFlow");
	}

	public List<JobInfo> getDeployedJobsNotInFlow() throws SchedulingExceptionHolder {
		throw notOffered("getDeployedJobsNotInFlow");
	}

	public List<JobInfo> getDeployedJobsForFlow(FlowInfo flowInfo) throws SchedulingExceptionHolder {
		throw notOffered("getDeployedJobsForFlow");
	}

	public JFJob getLSFJobFromPlatformPM(JobInfo job, FlowInfo flow) throws SchedulingExceptionHolder {
		throw notOffered("getLSFJobFromPlatformPM");
	}

	public RowData getFlowData(String flowUuid) throws SchedulingExceptionHolder {
		throw notOffered("getFlowData");
	}

	public String getFlowEventDisplayName(DisplayInfo displayInfo, String uri, String occurrence)
			throws SchedulingExceptionHolder {
		throw notOffered("getFlowEventDisplayName");
	}

	public String getFlowDefinitionByScheduler(String schedulerServerName, String flowName) throws SchedulingExceptionHolder {
		throw notOffered("getFlowDefinitionByScheduler");
	}

	public List<FlowHistory> getFlowHistoryByScheduler(String schedulerServerName, String flowName, int max)
			throws SchedulingExceptionHolder {
		throw notOffered("getFlowHistoryByScheduler");
	}

	public boolean holdFlow(String schedulerServerName, String flowName) throws SchedulingExceptionHolder {
		throw notOffered("holdFlow");
	}

	public boolean releaseFlow(String schedulerServerName, String flowName) throws SchedulingExceptionHolder {
		throw notOffered("releaseFlow");
	}

	public boolean triggerFlow(String schedulerServerName, String flowName) throws SchedulingExceptionHolder {
		throw notOffered("triggerFlow");
	}

	public boolean killItemInstance(String schedulerServerName, String flowName, String itemName)
			throws SchedulingExceptionHolder {
		throw notOffered("killItemInstance");
	}

	public boolean killFlowInstance(String schedulerServerName, String flowName) throws SchedulingExceptionHolder {
		throw notOffered("killFlowInstance");
	}

	public boolean pauseFlowInstance(String schedulerServerName, String flowName) throws SchedulingExceptionHolder {
		throw notOffered("pauseFlowInstance");
	}

	public boolean resumeFlowInstance(String schedulerServerName, String flowName) throws SchedulingExceptionHolder {
		throw notOffered("resumeFlowInstance");
	}

	public StringBuffer getStandardOutput(String schedulerServerName, String itemName, String id)
			throws SchedulingExceptionHolder {
		throw notOffered("getStandardOutput");
	}

	public StringBuffer getStandardError(String schedulerServerName, String itemName, String id)
			throws SchedulingExceptionHolder {
		throw notOffered("getStandardError");
	}

	public PreferenceInfo getPreference() throws SchedulingExceptionHolder {
		throw notOffered("getPreference");
	}

	public void updatePreference(PreferenceInfo preference) throws SchedulingExceptionHolder {
		throw notOffered("updatePreference");
	}

	public List<Calendar> getHolidays(Calendar start, Calendar end) throws SchedulingExceptionHolder {
		throw notOffered("getHolidays");
	}

	public List<JobRendererInfo> getJobRenderers(String scheduler) throws SchedulingExceptionHolder {
		throw notOffered("getJobRenderers");
	}

	public List<Calendar> getOutages(Calendar start, Calendar end) throws SchedulingExceptionHolder {
		throw notOffered("getOutages");
	}

	public List<Calendar> getNextScheduledDates(FlowInfo flow, Calendar start, Calendar end, int max)
			throws SchedulingExceptionHolder {
		throw notOffered("getNextScheduledDates");
	}

	public FlowInfo getFlowInfo(String uuid) throws SchedulingExceptionHolder {
		throw notOffered("getFlowInfo");
	}

	public List<FlowInfo> getFlows() throws SchedulingExceptionHolder {
		throw notOffered("getFlows");
	}

	public FlowInfo getFlowByName(String name) throws SchedulingExceptionHolder {
		throw notOffered("getFlowByName");
	}

	public List<FlowInfo> getFlowsByParty(String party) throws SchedulingExceptionHolder {
		throw notOffered("getFlowsByParty");
	}

	public List<FlowInfo> getScheduledFlows() throws SchedulingExceptionHolder {
		throw notOffered("getScheduledFlows");
	}

	public List<RunHistory> getRunningJobsByScheduler(String schedulerServerName, String flowName)
			throws SchedulingExceptionHolder {
		throw notOffered("getRunningJobsByScheduler");
	}

	public JobInfo getJobInfo(String uuid) throws SchedulingExceptionHolder {
		throw notOffered("getJobInfo");
	}

	public List<JobInfo> getAllDeployedJobsAndFlows() throws SchedulingExceptionHolder {
		throw notOffered("getAllDeployedJobsAndFlows");
	}

	public JobInfo createDeployedJob(String newJobName, boolean modifyNameForUniqueness, BatchServerInfo batchServer,
			SASFolder sasFolder, DisplayInfo jclDisplayInfo, String sourceFileName) throws SchedulingExceptionHolder {
		throw notOffered("createDeployedJob");
	}

	public JobInfo createDeployedJob2(JobInfo job, boolean modifyNameForUniqueness) throws SchedulingExceptionHolder {
		throw notOffered("createDeployedJob2");
	}

	public JobInfo createDataStepDeployedJob(String newJobName, boolean modifyNameForUniqueness,
			BatchServerInfo batchServer, SASFolder sasFolder, String outFileName, DirectoryInfo deploymentDirectory)
			throws SchedulingExceptionHolder {
		throw notOffered("createDataStepDeployedJob");
	}

	public boolean scheduleServiceEvent(String schedulerServerName, String eventName, MapType eventData)
			throws SchedulingExceptionHolder {
		throw notOffered("scheduleServiceEvent");
	}

	public void updateDeployedJob(JobInfo job) throws SchedulingExceptionHolder {
		throw notOffered("updateDeployedJob");
	}

	public void deleteDeployedJob(JobInfo job) throws SchedulingExceptionHolder {
		throw notOffered("deleteDeployedJob");
	}

	public FlowInfo createFlow(String newFlowName, boolean modifyNameForUniqueness, SchedulerServerInfo scheduler,
			SASFolder sasFolder, List<JobInfo> jobs, TriggerEventInfo event) throws SchedulingExceptionHolder {
		throw notOffered("createFlow");
	}

	public FlowInfo createFlow2(FlowInfo flowInfo, boolean modifyNameForUniqueness) throws SchedulingExceptionHolder {
		throw notOffered("createFlow2");
	}

	public void updateFlow(FlowInfo flow) throws SchedulingExceptionHolder {
		throw notOffered("updateFlow");
	}

	public void deleteFlow(FlowInfo flow, boolean force) throws SchedulingExceptionHolder {
		throw notOffered("deleteFlow");
	}

	public SchedulerResultSet rescheduleFlow(FlowInfo flowInfo, boolean disable) throws SchedulingExceptionHolder {
		throw notOffered("rescheduleFlow");
	}

	public FlowInfo unscheduleFlow(FlowInfo flowInfo) throws SchedulingExceptionHolder {
		throw notOffered("unscheduleFlow");
	}
}
