/*
 * Request bean for a flow history list, made of a required scheduler server, an optional user, any
 * number of flows and a count, which JAXB marshals in that order. Flows are added through the live
 * list that getFlow returns, or replaced as a whole with setFlow.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowHistoryListParameters", propOrder = {
    "schedulerServer",
    "user",
    "flow",
    "count"
})
public class GetFlowHistoryListParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // SchedulerServer and Flow use the scheduling model namespace, while User and Count stay in
    // the default namespace.
    @XmlElement(name = "SchedulerServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected SchedulerServerInfo schedulerServer;
    @XmlElement(name = "User")
    protected String user;
    // Each FlowInfo becomes its own repeated Flow element. Because of FIELD access, a null list is
    // simply omitted.
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<FlowInfo> flow;
    // This is a primitive, so it is always written, as 0 if never set.
    @XmlElement(name = "Count")
    protected int count;

    public SchedulerServerInfo getSchedulerServer() {
        return this.schedulerServer;
    }

    public void setSchedulerServer(SchedulerServerInfo value) {
        this.schedulerServer = value;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    // Creates an empty list on first use and returns that same instance afterwards, so adding to
    // the result changes what is sent.
    public List<FlowInfo> getFlow() {
        if (this.flow == null) {
            this.flow = new ArrayList<FlowInfo>();
        }
        return this.flow;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    // Stores the given list as is. Passing null makes the next getFlow call start a fresh empty
    // list.
    public void setFlow(List<FlowInfo> flow) {
        this.flow = flow;
    }
}
