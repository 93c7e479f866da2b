package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.io.Serializable;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConnectToSchedulingServer2Parameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConnectToSchedulingServer2Parameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SchedulerServer" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}SchedulerServer"/>
 *         &lt;element name="User" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Password" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Timezone" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Stdout" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Stderr" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Scoping" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="FlowDefDir" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MaxHistory" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MaxHistoryPerFlow" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectToSchedulingServer2Parameters", propOrder = {
    "schedulerServer",
    "user",
    "password",
    "timezone",
    "stdout",
    "stderr",
    "scoping",
    "flowDefDir",
    "maxHistory",
    "maxHistoryPerFlow"
})
public class ConnectToSchedulingServer2Parameters implements Serializable
{
   // Changing this value stops serialized instances written with the old value from being read
   // back.
   private static final long serialVersionUID = 1L;

   // This is the only element marked required. It uses the scheduling model namespace, while the
   // other elements keep the package default.
   @XmlElement(name = "SchedulerServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
   protected SchedulerServerInfo schedulerServer;
   @XmlElement(name = "User")
   protected String user;
   // With FIELD access, JAXB binds this char array directly; the String getter and setter are not
   // used for marshalling.
   @XmlElement(name = "Password")
   protected char[] password;
   @XmlElement(name = "Timezone")
   protected String timezone;
   @XmlElement(name = "Stdout")
   protected String stdout;
   @XmlElement(name = "Stderr")
   protected String stderr;
   // A primitive, so an absent Scoping element leaves it false rather than null.
   @XmlElement(name = "Scoping")
   protected boolean scoping;
   @XmlElement(name = "FlowDefDir")
   protected String flowDefDir;
   // A wrapper type, so an absent element leaves it null, unlike the primitive scoping flag.
   @XmlElement(name = "MaxHistory")
   protected Integer maxHistory;
   @XmlElement(name = "MaxHistoryPerFlow")
   protected Integer maxHistoryPerFlow;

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
    * Gets the value of the user property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getUser() {
       return user;
   }

   /**
    * Sets the value of the user property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setUser(String value) {
       this.user = value;
   }

   /**
    * Gets the value of the password property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getPassword() {
      // Each call builds a new String from the array, so that String is not affected by a later
      // clearPassword.
      return password == null ? null : String.valueOf(password);
   }

   /**
    * Sets the value of the password property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setPassword(String value) {
      // The value is stored as a char array so clearPassword can overwrite it later. The caller's
      // own String is left as it was.
      this.password = value.toCharArray();
   }

   /**
    * Gets the value of the timezone property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getTimezone() {
       return timezone;
   }

   /**
    * Sets the value of the timezone property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setTimezone(String value) {
       this.timezone = value;
   }

   /**
    * Gets the value of the stdout property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getStdout() {
       return stdout;
   }

   /**
    * Sets the value of the stdout property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setStdout(String value) {
       this.stdout = value;
   }

   /**
    * Gets the value of the stderr property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getStderr() {
       return stderr;
   }

   /**
    * Sets the value of the stderr property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setStderr(String value) {
       this.stderr = value;
   }

   /**
    * Gets the value of the scoping property.
    * 
    */
   public boolean isScoping() {
       return scoping;
   }

   /**
    * Sets the value of the scoping property.
    * 
    */
   public void setScoping(boolean value) {
       this.scoping = value;
   }

   /**
    * Gets the value of the flowDefDir property.
    * 
    * @return
    *     possible object is
    *     {@link String }
    *     
    */
   public String getFlowDefDir() {
       return flowDefDir;
   }

   /**
    * Sets the value of the flowDefDir property.
    * 
    * @param value
    *     allowed object is
    *     {@link String }
    *     
    */
   public void setFlowDefDir(String value) {
       this.flowDefDir = value;
   }

   /**
    * Gets the value of the maxHistory property.
    * 
    * @return
    *     possible object is
    *     {@link Integer }
    *     
    */
   public Integer getMaxHistory() {
       return maxHistory;
   }

   /**
    * Sets the value of the maxHistory property.
    * 
    * @param value
    *     allowed object is
    *     {@link Integer }
    *     
    */
   public void setMaxHistory(Integer value) {
       this.maxHistory = value;
   }

   /**
    * Gets the value of the maxHistoryPerFlow property.
    * 
    * @return
    *     possible object is
    *     {@link Integer }
    *     
    */
   public Integer getMaxHistoryPerFlow() {
       return maxHistoryPerFlow;
   }

   /**
    * Sets the value of the maxHistoryPerFlow property.
    * 
    * @param value
    *     allowed object is
    *     {@link Integer }
    *     
    */
   public void setMaxHistoryPerFlow(Integer value) {
       this.maxHistoryPerFlow = value;
   }
   
   /**
    * Clears the underlying array of characters that is the password. This
    * is a security optimization to ensure that the raw password isn't out
    * in JVM heap longer than appropriate.
    */
   public void clearPassword() {
      // Every character becomes '0' and the length stays the same. Afterwards getPassword returns
      // zeros, for example "abc" becomes "000". With no password there is nothing to clear.
      if(null != password) {
         Arrays.fill(password, '0');
      }
   }
}
