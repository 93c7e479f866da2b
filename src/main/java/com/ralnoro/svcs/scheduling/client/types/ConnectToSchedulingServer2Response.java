package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConnectToSchedulingServer2Response complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConnectToSchedulingServer2Response">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SchedulerServer" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}SchedulerServer"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectToSchedulingServer2Response", propOrder = {
    "schedulerServer"
})
public class ConnectToSchedulingServer2Response implements Serializable
{
   // Changing this value stops serialized instances written with the old value from being read
   // back.
   private static final long serialVersionUID = 1L;
   
   // Required, and in the scheduling model namespace rather than the package default, so the
   // element name and namespace must match the schema exactly.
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
       // Returns the server object as the service sent it back, which may differ from the one
       // passed in the request.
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
