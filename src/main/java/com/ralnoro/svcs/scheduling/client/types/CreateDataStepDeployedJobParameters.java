package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.SASFolder;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateDataStepDeployedJobParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CreateDataStepDeployedJobParameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="JobName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ModifyNameForUniqueness" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="BatchServer" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}BatchServer"/>
 *         &lt;element name="SASFolder" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}SASFolder"/>
 *         &lt;element name="SourceFileName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DeploymentDirectory" type="{http://www.ralnoro.com/xml/schema/sas-svcs/intmodel-9.3}Directory"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateDataStepDeployedJobParameters", propOrder = {
    "jobName",
    "modifyNameForUniqueness",
    "batchServer",
    "sasFolder",
    "sourceFileName",
    "deploymentDirectory"
})
public class CreateDataStepDeployedJobParameters implements Serializable
{
   // Changing this value stops serialized instances written with the old value from being read
   // back.
   private static final long serialVersionUID = 1L;

   // Required, and it has no namespace attribute, so it uses the package default unlike the model
   // elements.
   @XmlElement(name = "JobName", required = true)
   protected String jobName;
   // A primitive, so an absent element reads as false, meaning a conflicting name is not altered.
   @XmlElement(name = "ModifyNameForUniqueness")
   protected boolean modifyNameForUniqueness;
   // The batch server and folder are in the scheduling model namespace; the deployment directory
   // element is not given one here.
   @XmlElement(name = "BatchServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
   protected BatchServerInfo batchServer;
   @XmlElement(name = "SASFolder", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
   protected SASFolder sasFolder;
   @XmlElement(name = "SourceFileName", required = true)
   protected String sourceFileName;
   // Required, though its schema type comes from the integration model. No namespace is set on the
   // element itself.
   @XmlElement(name = "DeploymentDirectory", required = true)
   protected DirectoryInfo deploymentDirectory;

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
       // The accessor is named getSASFolder while the field is sasFolder. This does not matter to
       // JAXB because it binds fields.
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
    * Gets the value of the sourceFileName property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getSourceFileName() {
       return sourceFileName;
   }

   /**
    * Sets the value of the sourceFileName property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setSourceFileName(String value) {
       this.sourceFileName = value;
   }

   /**
    * Gets the value of the deploymentDirectory property.
    * 
    * @return
    *     possible object is
    *     {@link DirectoryInfo }
    *     
    */
   public DirectoryInfo getDeploymentDirectory() {
       return deploymentDirectory;
   }

   /**
    * Sets the value of the deploymentDirectory property.
    * 
    * @param value
    *     allowed object is
    *     {@link DirectoryInfo }
    *     
    */
   public void setDeploymentDirectory(DirectoryInfo value) {
       this.deploymentDirectory = value;
   }

}
