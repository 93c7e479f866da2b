package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.SchedulerResultSet;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains the response of a scheduleFlow call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduleFlowResponse", propOrder = {
    "schedulerResultSet"
})
public class ScheduleFlowResponse
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized responses.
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
        // Null when the response carried no SchedulerResultSet element, because nothing assigns a
        // default.
        return schedulerResultSet;
    }

    /**
     * @param value the schedulerResultSet to set
     */
    public void setSchedulerResultSet(SchedulerResultSet value)
    {
        this.schedulerResultSet = value;
    }
}
