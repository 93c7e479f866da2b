/*
 * Request bean asking for the history of one flow, identified by the FlowInfo it carries.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowHistoryParameters", propOrder = {
    "flow"
})
public class GetFlowHistoryParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // Bound to a Flow element in the scheduling model namespace. The required flag is declared for
    // the schema but not checked, so a null flow is omitted.
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected FlowInfo flow;

    public FlowInfo getFlow() {
        return this.flow;
    }

    public void setFlow(FlowInfo value) {
        this.flow = value;
    }
}
