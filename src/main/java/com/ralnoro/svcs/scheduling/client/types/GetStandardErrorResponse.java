package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains the response of a getStandardError call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetStandardErrorResponse", propOrder = {
    "standardError"
})
public class GetStandardErrorResponse
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized responses.
    private static final long serialVersionUID = 1L;

    /**
     * Content of the standard error deliverable for a given job.
     */
    @XmlElement(name = "StandardError")
    protected StringBuffer standardError;

    /**
     * @return the standardError
     */
    public StringBuffer getStandardError()
    {
        // Returns the stored buffer itself, so appending to it changes the content held by this
        // response.
        return standardError;
    }

    /**
     * @param value the standardError to set
     */
    public void setStandardError(StringBuffer value)
    {
        this.standardError = value;
    }
}
