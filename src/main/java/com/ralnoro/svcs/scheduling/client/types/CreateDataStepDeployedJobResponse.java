package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.JobInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateDataStepDeployedJobResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CreateDataStepDeployedJobResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Job" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}JobInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateDataStepDeployedJobResponse", propOrder = {
    "job"
})
public class CreateDataStepDeployedJobResponse implements Serializable
{
   // Changing this value stops serialized instances written with the old value from being read
   // back.
   private static final long serialVersionUID = 1L;
   
   // Required, and in the scheduling model namespace, so the element name and namespace must match
   // the schema.
   @XmlElement(name = "Job", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
   protected JobInfo job;

   /**
    * Gets the value of the job property.
    * 
    * @return
    *     possible object is
    *     {@link JobInfo }
    *     
    */
   public JobInfo getJob() {
       return job;
   }

   /**
    * Sets the value of the job property.
    * 
    * @param value
    *     allowed object is
    *     {@link JobInfo }
    *     
    */
   public void setJob(JobInfo value) {
       this.job = value;
   }

}
