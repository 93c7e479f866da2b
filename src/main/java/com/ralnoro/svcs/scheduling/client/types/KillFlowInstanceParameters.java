package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for a killFlowInstance call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KillFlowInstanceParameters", propOrder = {
    "schId",
    "flowInstance"
})
public class KillFlowInstanceParameters
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized instances.
    private static final long serialVersionUID = 1L;

    /**
     * The flow or job's definition id or instance id that can be found at run time as a macro provided to the job. 
     * Alternatively, the identifier of a message sent to the calling job/flow.
     */
    @XmlElement(name = "SchId")
    protected String schId;
    /**
     * The fully qualified path of the flow to be killed.
     */
    @XmlElement(name = "FlowInstance")
    protected String flowInstance;

    /**
     * @return the schId
     */
    public String getSchId()
    {
        // Null when SchId was absent; no default is supplied.
        return schId;
    }

    /**
     * @param value the schId to set
     */
    public void setSchId(String value)
    {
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
        // The path is stored unvalidated.
        flowInstance = value;
    }
}
