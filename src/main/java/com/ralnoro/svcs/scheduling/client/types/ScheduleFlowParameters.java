package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for a scheduleFlow call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduleFlowParameters", propOrder = {
    "flow"
})
public class ScheduleFlowParameters
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized instances.
    private static final long serialVersionUID = 1L;

    /**
     * Object that holds all of the metadata for a scheduled flow.
     */
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected FlowInfo flow;

    /**
     * @return the flow
     */
    public FlowInfo getFlow()
    {
        return flow;
    }

    /**
     * @param value the flow to set
     */
    public void setFlow(FlowInfo value)
    {
        // required = true is not checked at runtime, so null is accepted here.
        this.flow = value;
    }
}
