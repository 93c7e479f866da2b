package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains the response of a getStandardOutput call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetStandardOutputResponse", propOrder = {
    "standardOutput"
})
public class GetStandardOutputResponse
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized responses.
    private static final long serialVersionUID = 1L;

    /**
     * Content of the standard output deliverable for a given job.
     */
    @XmlElement(name = "StandardOutput")
    protected StringBuffer standardOutput;

    /**
     * @return the standardOutput
     */
    public StringBuffer getStandardOutput()
    {
        // Returns the live buffer, not a copy, so callers share its contents with this response.
        return standardOutput;
    }

    /**
     * @param value the standardOutput to set
     */
    public void setStandardOutput(StringBuffer value)
    {
        this.standardOutput = value;
    }
}
