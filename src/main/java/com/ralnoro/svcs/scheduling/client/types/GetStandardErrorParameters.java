package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for a getStandardError call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetStandardErrorParameters", propOrder = {
    "schId",
    "flowInstance",
    "jobInstance"
})
public class GetStandardErrorParameters
    implements Serializable
{
    // Kept at 1L because these objects are serialized; changing it makes previously serialized
    // instances unreadable.
    private static final long serialVersionUID = 1L;

   /**
    * The flow/job's definition id or instance id that can be found
    * at runtime as a macro provided to the job. 
    * Alternatively, the identifier of a message sent to the calling job/flow.
    */
    @XmlElement(name = "SchId")
    protected String schId;
    
    /**
     * The fully qualified path of the flow instance. Required if running in workspace mode.
     */
    @XmlElement(name = "FlowInstance")
    protected String flowInstance;
    
    /**
     * The fully qualified path of the job instance. Required if running in workspace mode.
     */
    @XmlElement(name = "JobInstance")
    protected String jobInstance;

    /**
     * @return the schId
     */
    public String getSchId()
    {
        // No setter here checks its input, so this returns null when SchId was absent from the XML
        // or never set.
        return schId;
    }

    /**
     * @param value the schId to set
     */
    public void setSchId(String value)
    {
        // FIELD access means JAXB writes the field directly on unmarshal and never calls this
        // setter.
        this.schId = value;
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
        this.flowInstance = value;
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
        this.jobInstance = value;
    }
}
