package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type represents all information needed to create a new flow.
 * 
 * <p>Java class for CreateFlowParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreateFlowParameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FlowName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ModifyNameForUniqueness" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="SchedulerServer" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}SchedulerServerInfo"/>
 *         &lt;element name="SASFolder" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}SASFolder"/>
 *         &lt;element name="Job" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}JobInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="TriggerEvent" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}TriggerEventInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateFlowParameters", propOrder = {
    "flowName",
    "modifyNameForUniqueness",
    "schedulerServer",
    "sasFolder",
    "jobs",
    "triggerEvent"
})
public class CreateFlowParameters
    implements Serializable
{

    // The element order of flowName, modifyNameForUniqueness, schedulerServer, sasFolder, jobs and
    // triggerEvent follows propOrder and the schema sequence.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "FlowName", required = true)
    protected String flowName;
    // Primitive boolean, so an omitted element and false look the same, and the value is always
    // marshalled.
    @XmlElement(name = "ModifyNameForUniqueness")
    protected boolean modifyNameForUniqueness;
    @XmlElement(name = "SchedulerServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected SchedulerServerInfo schedulerServer;
    @XmlElement(name = "SASFolder", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected SASFolder sasFolder;
    // The field is named jobs while the element is Job, so each list entry is written as its own
    // repeated Job element. Zero entries is allowed.
    @XmlElement(name = "Job", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<JobInfo> jobs;
    // Optional; a null trigger event is simply omitted.
    @XmlElement(name = "TriggerEvent", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected TriggerEventInfo triggerEvent;

    /**
     * Gets the value of the flowName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFlowName() {
        return flowName;
    }

    /**
     * Sets the value of the flowName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFlowName(String value) {
        this.flowName = value;
    }

    /**
     * Gets the value of the modifyNameForUniqueness property.
     * 
     */
    public boolean isModifyNameForUniqueness() {
        // Reads false when the element was absent.
        return modifyNameForUniqueness;
    }

    /**
     * Sets the value of the modifyNameForUniqueness property.
     * 
     */
    public void setModifyNameForUniqueness(boolean value) {
        this.modifyNameForUniqueness = value;
    }

    /**
     * Gets the value of the schedulerServer property.
     * 
     * @return
     *     possible object is
     *     {@link SchedulerServerInfo }
     *     
     */
    public SchedulerServerInfo getSchedulerServer() {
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

    /**
     * Gets the value of the sasFolder property.
     * 
     * @return
     *     possible object is
     *     {@link SASFolder }
     *     
     */
    public SASFolder getSASFolder() {
        return sasFolder;
    }

    /**
     * Sets the value of the sasFolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link SASFolder }
     *     
     */
    public void setSASFolder(SASFolder value) {
        this.sasFolder = value;
    }

    /**
     * Gets the value of the jobs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJobs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobInfo }
     * 
     * 
     */
    public List<JobInfo> getJobs() {
        // The list is created on first access, so callers never receive null and can add to the
        // returned list directly.
        if (jobs == null) {
            jobs = new ArrayList<JobInfo>();
        }
        // This is the live list, not a copy, so changes made by the caller show up in what gets
        // marshalled.
        return this.jobs;
    }

    /**
     * Gets the value of the triggerEvent property.
     * 
     * @return
     *     possible object is
     *     {@link TriggerEventInfo }
     *     
     */
    public TriggerEventInfo getTriggerEvent() {
        return triggerEvent;
    }

    /**
     * Sets the value of the triggerEvent property.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerEventInfo }
     *     
     */
    public void setTriggerEvent(TriggerEventInfo value) {
        this.triggerEvent = value;
    }

	// Replaces the list reference outright. Passing null makes the next getJobs call hand back a
	// fresh empty list, and the caller's list is kept rather than copied.
	public void setJobs(List<JobInfo> jobs) {
		this.jobs = jobs;
	}

}
