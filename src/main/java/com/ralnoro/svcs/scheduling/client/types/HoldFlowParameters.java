package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for a holdFlow call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HoldFlowInstanceParameters", propOrder = {
    "schId",
    "flowDefinition"
})
public class HoldFlowParameters
    implements Serializable

{
    // The XML type name HoldFlowInstanceParameters differs from the class name; schema consumers
    // match on the XML name.
    private static final long serialVersionUID = 1L;

    /**
     * the flow definition's id that can be found at run time as a macro provided to the job.
     */
    @XmlElement(name = "SchId")
    protected String schId;
    /**
     * The fully qualified path of the flow definition to be put on hold.
     */
    @XmlElement(name = "FlowDefinition")
    protected String flowDefinition;

    /**
     * @return the schId
     */
    public String getSchId()
    {
        // Null when SchId was not supplied.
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
     * @return the flowDefinition
     */
    public String getFlowDefinition()
    {
        return flowDefinition;
    }

    /**
     * @param value the flowDefinition to set
     */
    public void setFlowDefinition(String value)
    {
        // No check is made that the path is fully qualified; the value is stored as given.
        flowDefinition = value;
    }
}
