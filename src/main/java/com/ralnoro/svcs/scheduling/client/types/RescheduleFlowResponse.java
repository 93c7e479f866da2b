/*
 * Response type for a flow rescheduling call: JAXB maps its single SchedulerResultSet element, in
 * the scheduling model namespace, to and from XML, and the object is Serializable.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.SchedulerResultSet;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the field directly rather than going through the
 * accessors below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RescheduleFlowResponse", propOrder = {
    "schedulerResultSet"
})
public class RescheduleFlowResponse
    implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Object that contains the result of a called scheduler.
     */
    @XmlElement(name = "SchedulerResultSet", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected SchedulerResultSet schedulerResultSet;

    /**
     * @return the schedulerResultSet
     */
    public SchedulerResultSet getSchedulerResultSet()
    {
        // Returns null until the field is set or unmarshalled.
        return schedulerResultSet;
    }

    /**
     * @param value the schedulerResultSet to set
     */
    public void setSchedulerResultSet(SchedulerResultSet value)
    {
        // Keeps the caller's reference as given, so later changes to that object show through.
        schedulerResultSet = value;
    }
}
