/*
 * Wraps the inherited sendRequestToServer with one method per server command. Each method builds a
 * request string from a command name and its arguments joined by the _;_ separator, e.g.
 * getFlow_;_F1_;_true_;_I1. Replies come back as text: flow XML is reformatted and parsed into a
 * FlowInfo, commit-style commands are read with Boolean.parseBoolean, and a credential reply is
 * split on the same separator.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

import com.ralnoro.scheduler.api.servers.sasjfs.engine.JFSScheduleManager;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.JFSClient;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.XMLFactory;

import java.net.PasswordAuthentication;

import org.apache.log4j.Logger;

public class JFOrchClient extends JFSClient {
	
	/**
	 * Logs under the FlowOrchestrator category, as GridService and OSRunnable do.
	 */
	private static final Logger logger = Logger.getLogger(FlowOrchestrator.class);
	
	public JFOrchClient(SocketFactory socketFactory, String host, int port, 
			boolean isSSLEnabled, int bufSize) {
		super(socketFactory, host, port, isSSLEnabled, bufSize);
	}
	
	/**
	 * Retrieves the flow definition in XML format from the Flow Orchestration Server
	 * and returns it as a FlowInfo.
	 * 
	 * @param flowDefId
	 * @return FlowInfo
	 * @throws SchedulerException
	 */
	public FlowInfo getFlowInfo(String flowDefId, String instanceId, boolean runNow) throws SchedulerException {
		FlowInfo flowInfo = null;
		
		// Arguments go in the order flow id, runNow, instance id; a null instanceId is sent as the
		// text null.
		String authRequestString = "getFlow_;_" + flowDefId + "_;_" + runNow + "_;_" + instanceId;
		try {
			String serverReturnMsg = sendRequestToServer(authRequestString);
			// formatDatFlowForFlowInfo runs twice, once for the debug message and once for
			// parsing.
			logger.debug("Flow xml for flowDefId:" + flowDefId + ": " +  
					JFSScheduleManager.formatDatFlowForFlowInfo(serverReturnMsg));
			flowInfo = XMLFactory.initFlowInfoFromXML(
					JFSScheduleManager.formatDatFlowForFlowInfo(serverReturnMsg));
		} catch (SchedulerException se) {
			logger.debug("SchedulerException, retrieving FlowInfo from DAV and initializing " + 
					"to FlowInfo obj: " + se.getMessage());
			// The exception is logged and rethrown, so callers still see the failure.
			logger.error("SchedulerException: " + se.getMessage());
			throw se;
		}
		return flowInfo;
	}
	
	public String getFlowProperties() throws SchedulerException {
		String authRequestString = "getFlowProp_;_";
		String serverReturnMsg = sendRequestToServer(authRequestString);
		
		return serverReturnMsg;
	}
	
	public boolean setFlowHistory(String flowDefId, String historyString, String instanceId) {
		boolean isFlowHistoryCommitted = false;
		
		String authRequestString = "saveHistory_;_" + flowDefId +"_;_" + historyString + "_;_" + instanceId;
		String serverReturnMsg = sendRequestToServer(authRequestString);
		// parseBoolean gives true only for a reply equal to true ignoring case; any other text, or
		// null, counts as not committed.
		isFlowHistoryCommitted = Boolean.parseBoolean(serverReturnMsg);
		
		return isFlowHistoryCommitted;
	}
	
	public PasswordAuthentication retrieveAuthorization(String user) {
		PasswordAuthentication auth = null;
		
		String authRequestString = "currentUser_;_" + user;
		String serverReturnMsg = sendRequestToServer(authRequestString);
		// Only a reply with a single non-empty field becomes a credential; e.g. abc gives a
		// PasswordAuthentication for user with password abc. An empty reply, or one with two
		// fields such as x_;_y, returns null.
		String[] args = serverReturnMsg.split("_;_");
		if (args.length == 1 && !args[0].isEmpty()) {  
			auth = new PasswordAuthentication(user, args[0].toCharArray());
		}
		
		return auth;
	}
	
	public boolean addRunningJobInstance(String flowName, int jobId) {
		boolean isRunningJobInstCommited = false;
		
		// The job id is appended as decimal text, e.g. postRunningJobInst_;_F_;_42.
		String authRequestString = "postRunningJobInst_;_" + flowName + "_;_" + jobId;
		String serverReturnMsg = sendRequestToServer(authRequestString);
		isRunningJobInstCommited = Boolean.parseBoolean(serverReturnMsg);
		
		return isRunningJobInstCommited;
	}
	
	public boolean removeRunningJobInstance(String flowName, int jobId) {
		boolean isRunningJobInstCommited = false;
		
		// Mirrors addRunningJobInstance with a different command name, and the reply is read the
		// same way.
		String authRequestString = "removeRunningJobInst_;_" + flowName + "_;_" + jobId;
		String serverReturnMsg = sendRequestToServer(authRequestString);
		isRunningJobInstCommited = Boolean.parseBoolean(serverReturnMsg);
		
		return isRunningJobInstCommited;
	}
	
	public void setJobHistory(String flowId, SASJFSJobInfo sasJFSJobInfo) {
		// The job info is sent as its toSerializedForm text, and the server's reply is ignored.
		String authRequestString = "postJobHistory_;_" + flowId + "_;_" 
						+ sasJFSJobInfo.toSerializedForm();
		
		sendRequestToServer(authRequestString);
	}
	
	/**
	 * Retrieves the state of the specified flow from the server.
	 * @param flowId
	 * @return the server's reply
	 */
	public String getFlowState(String flowId) {
		String authRequestString = "flowstate_;_" + flowId;
		return sendRequestToServer(authRequestString);
	}
}
