package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.JobInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type represents the deployed job that should be deleted.
 * 
 * <p>Java class for DeleteDeployedJobParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="DeleteDeployedJobParameters">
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
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteDeployedJobParameters", propOrder = {
    "job"
})
public class DeleteDeployedJobParameters
    implements Serializable
{

    // The Job element must stay in the schedulingmodel namespace to match the schema; it is
    // required there, though null is not refused here.
    private final static long serialVersionUID = 1L;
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
        // May be null if the request carried no Job.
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
