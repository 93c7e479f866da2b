package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.SASFolder;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type holds all the information needed to create a deployed job object.
 * 
 * <p>Java class for CreateDeployedJobParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreateDeployedJobParameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="JobName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ModifyNameForUniqueness" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="BatchServer" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}BatchServerInfo"/>
 *         &lt;element name="SASFolder" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}SASFolder"/>
 *         &lt;element name="AssociatedJob" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}DisplayInfo"/>
 *         &lt;element name="JobArgs" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateDeployedJobParameters", propOrder = {
    "jobName",
    "modifyNameForUniqueness",
    "batchServer",
    "sasFolder",
    "associatedJob",
    "jobArgs"
})
public class CreateDeployedJobParameters
    implements Serializable
{

    // Field order is fixed by propOrder and must match the schema sequence, or output stops
    // validating against it.
    private final static long serialVersionUID = 1L;
    // Required in the schema, but the setter accepts null and nothing here checks it before
    // marshalling.
    @XmlElement(name = "JobName", required = true)
    protected String jobName;
    // Primitive boolean, so an absent optional element reads as false and cannot be told apart
    // from an explicit false. It is always written on marshalling.
    @XmlElement(name = "ModifyNameForUniqueness")
    protected boolean modifyNameForUniqueness;
    // BatchServer and SASFolder use the schedulingmodel namespace, while JobName and AssociatedJob
    // take the default one; keep these namespaces as they are when editing.
    @XmlElement(name = "BatchServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected BatchServerInfo batchServer;
    @XmlElement(name = "SASFolder", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected SASFolder sasFolder;
    // AssociatedJob has no namespace attribute, unlike the other model types, so it binds in this
    // type's default namespace.
    @XmlElement(name = "AssociatedJob", required = true)
    protected DisplayInfo associatedJob;
    // Optional; null means the JobArgs element is left out of the XML.
    @XmlElement(name = "JobArgs")
    protected String jobArgs;

    /**
     * Gets the value of the jobName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJobName() {
        return jobName;
    }

    /**
     * Sets the value of the jobName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJobName(String value) {
        this.jobName = value;
    }

    /**
     * Gets the value of the modifyNameForUniqueness property.
     * 
     */
    public boolean isModifyNameForUniqueness() {
        // False when ModifyNameForUniqueness was not in the input, since the field is primitive.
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
     * Gets the value of the batchServer property.
     * 
     * @return
     *     possible object is
     *     {@link BatchServerInfo }
     *     
     */
    public BatchServerInfo getBatchServer() {
        return batchServer;
    }

    /**
     * Sets the value of the batchServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link BatchServerInfo }
     *     
     */
    public void setBatchServer(BatchServerInfo value) {
        this.batchServer = value;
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
     * Gets the value of the associatedJob property.
     * 
     * @return
     *     possible object is
     *     {@link DisplayInfo }
     *     
     */
    public DisplayInfo getAssociatedJob() {
        return associatedJob;
    }

    /**
     * Sets the value of the associatedJob property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplayInfo }
     *     
     */
    public void setAssociatedJob(DisplayInfo value) {
        this.associatedJob = value;
    }

    /**
     * Gets the value of the jobArgs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJobArgs() {
        return jobArgs;
    }

    /**
     * Sets the value of the jobArgs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJobArgs(String value) {
        this.jobArgs = value;
    }

}
