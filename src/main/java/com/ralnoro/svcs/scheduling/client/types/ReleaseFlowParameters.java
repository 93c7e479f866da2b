package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for a releaseFlow call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReleaseFlowParameters", propOrder = {
    "schId",
    "flowDefinition"
})
public class ReleaseFlowParameters
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized instances.
    private static final long serialVersionUID = 1L;

    // The field names must match the propOrder entries above, or JAXB fails when building the
    // context.
    @XmlElement(name = "SchId")
    protected String schId;
    @XmlElement(name = "FlowDefinition")
    protected String flowDefinition;

    /**
     * @return the schId
     */
    public String getSchId()
    {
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
        // Null when FlowDefinition was not supplied.
        return flowDefinition;
    }

    /**
     * @param value the flowDefinition to set
     */
    public void setFlowDefinition(String value)
    {
        flowDefinition = value;
    }
}
