package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains the response of an isValidScheduler call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IsValidSchedulerResponse", propOrder = {
    "valid"
})
public class IsValidSchedulerResponse
    implements Serializable
{
    // Kept at 1L so that previously serialized responses stay readable.
    private static final long serialVersionUID = 1L;

    /**
     * Returns true if the properties for the scheduler server are set correctly, false otherwise.
     */
    @XmlElement(name = "Valid")
    protected boolean valid;

    /**
     * Gets the value of the valid property.
     *
     */
    public boolean isValid()
    {
        // A primitive default of false means an absent element reads the same as an invalid
        // scheduler.
        return valid;
    }

    /**
     * Sets the value of the valid property.
     *
     */
    public void setValid(boolean value)
    {
        valid = value;
    }
}
