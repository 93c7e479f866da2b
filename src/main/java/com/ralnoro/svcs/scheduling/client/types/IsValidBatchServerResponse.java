package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains the response of an isValidBatchServer call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IsValidBatchServerResponse", propOrder = {
    "valid"
})
public class IsValidBatchServerResponse
    implements Serializable
{
    // Kept at 1L so that previously serialized responses stay readable.
    private static final long serialVersionUID = 1L;

    /**
     * Returns true if the properties for the batch server are set correctly, false otherwise
     */
    @XmlElement(name = "Valid")
    protected boolean valid;

    /**
     * @return the valid
     */
    public boolean isValid()
    {
        // A missing Valid element leaves this false, so it cannot be told apart from an invalid
        // server.
        return valid;
    }

    /**
     * @param value the valid to set
     */
    public void setValid(boolean value)
    {
        valid = value;
    }
}
