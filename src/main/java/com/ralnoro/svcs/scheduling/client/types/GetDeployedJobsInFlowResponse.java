package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.JobInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type represents all the jobs returned from GetDeployedJobsInFlow.
 * 
 * <p>Java class for GetDeployedJobsInFlowResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="GetDeployedJobsInFlowResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Job" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}JobInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetDeployedJobsInFlowResponse", propOrder = {
    "job"
})
public class GetDeployedJobsInFlowResponse
    implements Serializable
{

    // Repeated Job elements in the schedulingmodel namespace; an empty result is valid.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "Job", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<JobInfo> job;

    /**
     * Gets the value of the job property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJob().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobInfo }
     * 
     * 
     */
    public List<JobInfo> getJob() {
        // Created lazily, so callers always get a list and never null.
        if (job == null) {
            job = new ArrayList<JobInfo>();
        }
        // Live list; caller edits change this object.
        return this.job;
    }

	// Stores the reference without copying; null reads back as empty.
	public void setJob(List<JobInfo> job) {
		this.job = job;
	}

}
