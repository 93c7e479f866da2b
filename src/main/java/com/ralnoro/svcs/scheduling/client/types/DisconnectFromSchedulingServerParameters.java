package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type represents information for the scheduling server the connection should be closed.
 * 
 * <p>Java class for DisconnectFromSchedulingServerParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="DisconnectFromSchedulingServerParameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SchedulerServer" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}SchedulerServerInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DisconnectFromSchedulingServerParameters", propOrder = {
    "schedulerServer"
})
public class DisconnectFromSchedulingServerParameters
    implements Serializable
{

    // The SchedulerServer element is in the schedulingmodel namespace and is required by the
    // schema, though null is not rejected here.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "SchedulerServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected SchedulerServerInfo schedulerServer;

    /**
     * Gets the value of the schedulerServer property.
     * 
     * @return
     *     possible object is
     *     {@link SchedulerServerInfo }
     *     
     */
    public SchedulerServerInfo getSchedulerServer() {
        // May be null if no SchedulerServer element was read.
        return schedulerServer;
    }

    /**
     * Sets the value of the schedulerServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link SchedulerServerInfo }
     *     
     */
    public void setSchedulerServer(SchedulerServerInfo value) {
        this.schedulerServer = value;
    }

}
