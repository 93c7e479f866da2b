package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for an isValidScheduler call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IsValidSchedulerParameters", propOrder = {
    "schedulerServer"
})
public class IsValidSchedulerParameters
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized instances.
    private static final long serialVersionUID = 1L;

    /**
     * Contains metadata info for scheduler servers in SVF.
     */
    @XmlElement(name = "SchedulerServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected SchedulerServerInfo schedulerServer;

    /**
     * @return the schedulerServer
     */
    public SchedulerServerInfo getSchedulerServer()
    {
        return schedulerServer;
    }

    /**
     * @param value the schedulerServer to set
     */
    public void setSchedulerServer(SchedulerServerInfo value)
    {
        // Nothing enforces required = true at runtime; a null here is stored as given.
        schedulerServer = value;
    }
}
