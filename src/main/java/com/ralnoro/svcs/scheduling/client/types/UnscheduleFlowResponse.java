/*
 * Returns a FlowInfo as a single Flow element after an unschedule request, with the same layout as
 * the request wrapper.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnscheduleFlowResponse", propOrder = {
    "flow"
})
public class UnscheduleFlowResponse implements Serializable {
    
    private static final long serialVersionUID = 1L;

    // Flow is marked required in the schema JAXB derives and is qualified with the
    // scheduling-model namespace. A Flow element in any other namespace does not bind to this
    // field.
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected FlowInfo flow;

    public FlowInfo getFlow() {
        return flow;
    }

    public void setFlow(FlowInfo value) {
        this.flow = value;
    }

}
