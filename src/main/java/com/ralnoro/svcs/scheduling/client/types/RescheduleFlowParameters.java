package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for a rescheduleFlow call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RescheduleFlowParameters", propOrder = {
    "flow",
    "errorOnDeleteFailureFromScheduler"
})
public class RescheduleFlowParameters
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
     * True if the flow is expected to exist at the external scheduler(a failure of delete or validate will be an error).
     * False if the flow is not expected to exist at the external scheduler (a failure of delete will not produce an error. Validate is still performed).
     */
    @XmlElement(name = "ErrorOnDeleteFailureFromScheduler")
    protected boolean errorOnDeleteFailureFromScheduler;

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
        flow = value;
    }

    /**
     * @return the errorOnDeleteFailureFromScheduler
     */
    public boolean isErrorOnDeleteFailureFromScheduler()
    {
        // A primitive boolean, so when the element is omitted it defaults to false and delete
        // failures are not treated as errors.
        return errorOnDeleteFailureFromScheduler;
    }

    /**
     * @param value the errorOnDeleteFailureFromScheduler to set
     */
    public void setErrorOnDeleteFailureFromScheduler(boolean value)
    {
        // Passing false still leaves validation in force; only a delete failure is tolerated.
        this.errorOnDeleteFailureFromScheduler = value;
    }
}
