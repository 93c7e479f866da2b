/*
 * SASJFSClient turns each scheduler operation into one text request, a command name followed by
 * its arguments joined with "_;_", sends it through the inherited sendRequestToServer, and
 * converts the reply string into the result. Yes/no replies go through Boolean.parseBoolean, so
 * only "true" in any letter case counts as success. List replies are split on "_:_" or on
 * newlines, depending on the command, and each piece is parsed by a factory. Every call is a
 * separate request and reply, and the class keeps no fields of its own beyond the logger.
 */
package com.ralnoro.scheduler.api.servers.sasjfs;

import com.ralnoro.net.crypto.SealedString;
import com.ralnoro.scheduler.api.servers.FlowHistory;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.HistorySearchOptions;
import com.ralnoro.scheduler.api.servers.sasjfs.engine.JFSScheduleManager;
import com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.SocketFactory;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.JFSClient;
import com.ralnoro.scheduler.api.servers.sasjfs.utilities.SASJFSXMLFactory;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.RunHistory;
import com.ralnoro.scheduler.model.ScheduledFlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.XMLFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SASJFSClient extends JFSClient {

    private static final Logger logger = Logger.getLogger(SASJFSClient.class);

    public SASJFSClient(SocketFactory socketFactory, String host, int port, boolean isSSLEnabled, int bufSize) {
        super(socketFactory, host, port, isSSLEnabled, bufSize);
    }

    public String setFlowInfo(String flowname, String user, String flowString, boolean runNow) {
        String flowDefinitionId = "";
        // For example, flow "f1", user "u" and runNow true give
        // "saveflow_;_f1_;_u_;_<flowString>_;_true"; the reply is returned unchanged as the flow
        // definition id.
        String authRequestString = "saveflow_;_" + flowname + "_;_" + user + "_;_"
                + flowString + "_;_" + runNow;
        flowDefinitionId = sendRequestToServer(authRequestString);
        return flowDefinitionId;
    }

    public String rescheduleFlowInfo(String flowDefId, String flowString) {
        // The flow string comes before the definition id here, the opposite of the parameter
        // order, and the reply replaces the id that was passed in.
        String authRequestString = "rescheduleflow_;_" + flowString + "_;_" + flowDefId;
        flowDefId = sendRequestToServer(authRequestString);
        return flowDefId;
    }

    public boolean deleteFlow(String flowDefId) {
        boolean flowDeleted = false;
        String authRequestString = "deleteflow_;_" + flowDefId;
        // A null reply or any text other than "true" yields false.
        flowDeleted = Boolean.parseBoolean(sendRequestToServer(authRequestString));
        return flowDeleted;
    }

    public boolean holdFlow(String flowDef) {
        String authRequestString = "holdFlowInst_;_" + flowDef;
        return Boolean.parseBoolean(sendRequestToServer(authRequestString));
    }

    public boolean releaseFlow(String flowDef) {
        String authRequestString = "releaseFlowInst_;_" + flowDef;
        return Boolean.parseBoolean(sendRequestToServer(authRequestString));
    }

    public boolean killFlowInstance(String flowDefId, String user, SealedString pass) {
        boolean flowKilled = false;
        // A null password becomes the literal text "null" in the last field, because the
        // conditional yields a null String that concatenation writes out.
        String authRequestString = "killRunningJobInst_;_" + flowDefId + "_;_"
                + user + "_;_" + (pass != null ? String.valueOf(pass.getCharacters()) : null);
        flowKilled = Boolean.parseBoolean(sendRequestToServer(authRequestString));
        return flowKilled;
    }

    public boolean killFlowInstance(String flowInst) {
        // Uses a different command from the three-argument overload and sends only the instance
        // id.
        String authRequestString = "killFlowInst_;_" + flowInst;
        return Boolean.parseBoolean(sendRequestToServer(authRequestString));
    }

    public boolean resumeFlowInstance(String flowInst) {
        String authRequestString = "resumeFlowInst_;_" + flowInst;
        return Boolean.parseBoolean(sendRequestToServer(authRequestString));
    }

    public boolean suspendFlowInstance(String flowInst) {
        String authRequestString = "suspendFlowInst_;_" + flowInst;
        return Boolean.parseBoolean(sendRequestToServer(authRequestString));
    }

    /**
     * Search for Flow history objects.
     * @param searchOptions specifies what search criteria to use
     * @return the matching flow histories
     */
    public List<FlowHistory> getFlowHistory(HistorySearchOptions searchOptions) {
        List<FlowHistory> flowHistories = new ArrayList<FlowHistory>();
        String authRequestString = "getHistory_;_" + searchOptions.toSerializedForm();
        try {
            String serverReturnMsg = sendRequestToServer(authRequestString);
            // Records are separated by newlines. An empty reply still splits into one empty
            // element, so one parse is attempted. If a SchedulerException is thrown, the loop
            // stops and the list holds only the records parsed so far.
            String[] histories = serverReturnMsg.split("\n");
            for (String hist : histories) {
                flowHistories.add(SASJFSXMLFactory.initSASJFSFlowHistoryFromRecord(hist));
            }
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        return flowHistories;
    }

    public List<FlowHistory> getFlowHistory(String userId, String[] flows,
            int count) {
        List<FlowHistory> flowHistories = new ArrayList<FlowHistory>();
        String flowString = "";
        // Each flow is followed by the separator, so {"a","b"} becomes "a_:_b_:_" and an empty
        // array sends an empty field.
        for (String flow : flows) {
            flowString += flow + "_:_";
        }
        String authRequestString = "getFlowsHistory_;_" + userId + "_;_" + flowString + "_;_" + count;
        try {
            String serverReturnMsg = sendRequestToServer(authRequestString);
            // In this reply, records are separated by "_:_" rather than by newlines.
            String[] histories = serverReturnMsg.split("_:_");
            for (String hist : histories) {
                flowHistories.add(SASJFSXMLFactory.initSASJFSFlowHistoryFromRecord(hist));
            }
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        return flowHistories;
    }

    /**
     * Retrieves the Flow history for that flow instance id.
     * @param instanceId the flow instance id
     * @return the flow history, or null if it could not be read
     */
    public SASJFSFlowHistory retrieveFlowHistoryforInstance(String instanceId) {
        SASJFSFlowHistory flowHistory = null;
        String authRequestString = "getFlowHistoryInstance_;_" + instanceId;
        try {
            String serverReturnMsg = sendRequestToServer(authRequestString);
            // If parsing throws a SchedulerException, the stack trace is printed and null is
            // returned.
            flowHistory = SASJFSXMLFactory.initSASJFSFlowHistoryFromRecord(serverReturnMsg);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        return flowHistory;
    }

    public boolean verifyFlowScheduled(String flowDefId) {
        String authRequestString = "verifyFlowScheduled_;_" + flowDefId;
        String serverReturnMsg = null;
        serverReturnMsg = sendRequestToServer(authRequestString);
        return Boolean.parseBoolean(serverReturnMsg);
    }

    public Long getFlowInstance(String user, String flowDefId) {
        String authRequestString = "getFlowInstanceId_;_" + user + "_;_" + flowDefId;
        String serverReturnMsg = null;
        serverReturnMsg = sendRequestToServer(authRequestString);
        // The reply must be a decimal number; a non-numeric or null reply makes the Long
        // constructor throw NumberFormatException.
        return new Long(serverReturnMsg);
    }

    public List<ScheduledFlowInfo> getScheduledFlows(String userId) {
        List<ScheduledFlowInfo> flows = new ArrayList<ScheduledFlowInfo>();
        String authRequestString = "getScheduledFlows_;_" + userId;
        try {
            String serverReturnMsg = sendRequestToServer(authRequestString);
            // An empty reply means no scheduled flows and returns an empty list, which avoids
            // parsing the single empty element that split would produce.
            if (!serverReturnMsg.isEmpty()) {
                String[] flowXMLs = serverReturnMsg.split("_:_");
                for (String flowXML : flowXMLs) {
                    // Each item is first reformatted by formatDatFlowForFlowInfo and then parsed
                    // as flow XML. Only the name, schedule definition id, scheduled user and
                    // trigger id are copied into the ScheduledFlowInfo.
                    FlowInfo info = XMLFactory.initFlowInfoFromXML(JFSScheduleManager.formatDatFlowForFlowInfo(flowXML));
                    ScheduledFlowInfo sinfo = new ScheduledFlowInfo(info.getName(), info.getScheduleDefinitionId(), info.getScheduledUser(), info.getTriggerId());
                    flows.add(sinfo);
                }
            }
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        return flows;

    }


    public List<RunHistory> getRunningJobs(String userId) {
        List<RunHistory> jobs = new ArrayList<RunHistory>();
        return jobs;
    }

    public String getSGMGResources() {
        // The command carries no arguments, only the trailing separator.
        String authRequestString = "getSGMGConfig_;_";
        return sendRequestToServer(authRequestString);
    }
    
    @Deprecated
    public boolean cacheSGMGConfiguration(String user, String pass, String restAPIPath) {
        // Wraps the plain password in a SealedString, keeping null as null, and delegates to the
        // other overload.
        return cacheSGMGConfiguration(user, (pass != null ? new SealedString(pass) : null), restAPIPath);
    }

    public boolean cacheSGMGConfiguration(String user, SealedString pass, String restAPIPath) {
        // Unlike killFlowInstance, a null password is sent here as an empty field rather than as
        // "null".
        String authRequestString = "setSGMGConfig_;_" + user + "_;_" + (pass != null ? String.valueOf(pass.getCharacters()) : "") + "_;_" + restAPIPath + "_;_" + restAPIPath;
        String serverReturnMsg = sendRequestToServer(authRequestString);
        return Boolean.parseBoolean(serverReturnMsg);
    }

    public boolean deleteSGMGConfiguration() {
        String authRequestString = "deleteSGMGConfig_;_";
        // The reply is parsed the same way as the other yes/no commands, so any text other than
        // "true" is reported as false.
        String serverReturnMsg = sendRequestToServer(authRequestString);
        return Boolean.parseBoolean(serverReturnMsg);
    }

    public String getStdOut(String flowName, String jobId) {
        String stdOutput = "";
        //Send the request
        String authRequestString = "postRunningJobInst_;_" + flowName + "_;_"
                + jobId;
        // The flow name and job id are sent with the postRunningJobInst command, and the reply
        // text is returned as the job's standard output.
        String serverReturnMsg = sendRequestToServer(authRequestString);
        stdOutput = serverReturnMsg;
        return stdOutput;
    }
}
