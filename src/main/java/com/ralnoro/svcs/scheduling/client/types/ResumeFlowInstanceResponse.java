package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains the response of a resumeFlowInstance call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResumeFlowInstanceResponse", propOrder = {
    "value"
})
public class ResumeFlowInstanceResponse
    implements Serializable
{
    // Kept at 1L so that previously serialized responses stay readable.
    private static final long serialVersionUID = 1L;

    /**
     * True if the resume was successful, false otherwise.
     */
    @XmlElement(name = "Value")
    protected boolean value;

    /**
     * @return the value
     */
    public boolean getValue()
    {
        // An absent Value element yields false, the same as a failed resume.
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(boolean value)
    {
        this.value = value;
    }
}
