package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for a getStandardOutput call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetStandardOutputParameters", propOrder = {
    "schId",
    "flowInstance",
    "jobInstance"
})
public class GetStandardOutputParameters
    implements Serializable
{
    // Kept at 1L; changing it breaks reading of previously serialized instances.
    private static final long serialVersionUID = 1L;

    /**
     * The flow/job's definition id or instance id that can be found
     * at run time as a macro provided to the job.
     */
    @XmlElement(name = "SchId")
    protected String schId;
    /**
     * The fully qualified path of the flow instance.
     */
    @XmlElement(name = "FlowInstance")
    protected String flowInstance;
    /**
     * The fully qualified path of the job instance.
     */
    @XmlElement(name = "JobInstance")
    protected String jobInstance;

    /**
     * @return the schId
     */
    public String getSchId()
    {
        // Null when the SchId element was absent, because no default is ever assigned.
        return schId;
    }

    /**
     * @param value the schId to set
     */
    public void setSchId(String value)
    {
        // Without a required flag, an unset value is simply omitted when marshalled rather than
        // rejected.
        schId = value;
    }

    /**
     * @return the flowInstance
     */
    public String getFlowInstance()
    {
        return flowInstance;
    }

    /**
     * @param value the flowInstance to set
     */
    public void setFlowInstance(String value)
    {
        flowInstance = value;
    }

    /**
     * @return the jobInstance
     */
    public String getJobInstance()
    {
        return jobInstance;
    }

    /**
     * @param value the jobInstance to set
     */
    public void setJobInstance(String value)
    {
        jobInstance = value;
    }
}
