/*
 * Client over the inherited JFSClient request channel. Each method builds a text request of an
 * operation name and its arguments joined by "_;_", sends it with sendRequestToServer, and turns
 * the reply into a list, string or boolean. OSTrigger uses it to fetch trigger data, the launch
 * command and the crontab path, and to read and store the OS trigger id for a flow.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.trigger;

import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.SocketFactory;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.JFSClient;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.SASJFSXMLFactory;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OSTriggerClient extends JFSClient {

	private static final Logger logger = Logger.getLogger(OSTriggerClient.class);

	public OSTriggerClient(final SocketFactory socketFactory, final String host, final int port, final boolean isSSLEnabled, final int bufSize) {
		super(socketFactory, host, port, isSSLEnabled, bufSize);
	}

	/**
	 * An empty flow id gives an empty list without a request, and so does an empty reply. A
	 * SchedulerException gives null, which OSTrigger.scheduleTask treats like an empty list.
	 */
	public List<TriggerEventInfo> getTriggerInfo(final String flowDefinitionId) {
		List<TriggerEventInfo> triggers = new ArrayList<TriggerEventInfo>();
		if (!flowDefinitionId.isEmpty()) {
			try {
				String authRequestString = "getFlowTrigger_;_" + flowDefinitionId;
				String triggerXML = sendRequestToServer(authRequestString);
				if (!triggerXML.isEmpty()) {
					triggers = SASJFSXMLFactory.getTriggersFromXML(triggerXML);
				}
			} catch (SchedulerException e) {
				if (MetaUtilities.isDebug()) {
					e.printStackTrace();
				}
				return null;
			}
		}
		return triggers;
	}

	/**
	 * Returns "" for an empty flow id; otherwise returns the server's reply as is.
	 */
	public String getTriggerId(final String flowDefinitionId) {
		String triggerId = "";
		if (!flowDefinitionId.isEmpty()) {
			String authRequestString = "getFlowTriggerId_;_" + flowDefinitionId;
			triggerId = sendRequestToServer(authRequestString);
		}
		return triggerId;		
	}
	
	/**
	 * The request is, e.g., setTriggerId_;_F_;_T for flow F and trigger T. Both ids must be
	 * non-empty, and the result is true only when the reply parses as "true" ignoring case, so an
	 * empty or other reply counts as failure.
	 */
	public boolean setTriggerId(final String flowDefinitionId, final String triggerDefinitionId) {
		boolean rc = false;
		if ((!flowDefinitionId.isEmpty()) && (!triggerDefinitionId.isEmpty())) {
			String authRequestString = "setTriggerId_;_" + flowDefinitionId + "_;_" + triggerDefinitionId;
			String serverReturnMsg = sendRequestToServer(authRequestString);
			if (!serverReturnMsg.isEmpty()) {
				rc = Boolean.parseBoolean(serverReturnMsg);
			}			
		}		
		return rc;
	}

	public String getFlowOrchestratorCommand() {
		String authRequestString = "getFlowOrchestratorCommand_;_";
		return sendRequestToServer(authRequestString);
	}
	
	/**
	 * Sends the getCronTabPath request; OSTrigger takes a null reply to mean no path.
	 */
	public String getOSCommandPath() {
		String authRequestString = "getCronTabPath_;_";
		return sendRequestToServer(authRequestString);
	}

}
