package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type represents all information for the flow object that has been created.
 * 
 * <p>Java class for CreateFlowResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreateFlowResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Flow" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}FlowInfo"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateFlowResponse", propOrder = {
    "flow"
})
public class CreateFlowResponse
    implements Serializable
{

    // The Flow element sits in the schedulingmodel namespace and is required by the schema; the
    // setter still accepts null.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected FlowInfo flow;

    /**
     * Gets the value of the flow property.
     * 
     * @return
     *     possible object is
     *     {@link FlowInfo }
     *     
     */
    public FlowInfo getFlow() {
        // May return null if no Flow element was read.
        return flow;
    }

    /**
     * Sets the value of the flow property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowInfo }
     *     
     */
    public void setFlow(FlowInfo value) {
        this.flow = value;
    }

}
