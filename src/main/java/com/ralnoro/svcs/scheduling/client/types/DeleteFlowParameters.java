package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type represents the flow that should be deleted.
 * 
 * <p>Java class for DeleteFlowParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="DeleteFlowParameters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Flow" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}FlowInfo"/>
 *         &lt;element name="RemoveFromScheduler" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteFlowParameters", propOrder = {
    "flow",
    "removeFromScheduler"
})
public class DeleteFlowParameters
    implements Serializable
{

    // The Flow element is required in the schema and sits in the schedulingmodel namespace;
    // RemoveFromScheduler is optional.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected FlowInfo flow;
    // Primitive boolean, so an omitted RemoveFromScheduler reads as false, and false is always
    // written on output.
    @XmlElement(name = "RemoveFromScheduler")
    protected boolean removeFromScheduler;

    /**
     * Gets the value of the flow property.
     * 
     * @return
     *     possible object is
     *     {@link FlowInfo }
     *     
     */
    public FlowInfo getFlow() {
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

    /**
     * Gets the value of the removeFromScheduler property.
     * 
     */
    public boolean isRemoveFromScheduler() {
        // False when the element was absent from the input.
        return removeFromScheduler;
    }

    /**
     * Sets the value of the removeFromScheduler property.
     * 
     */
    public void setRemoveFromScheduler(boolean value) {
        this.removeFromScheduler = value;
    }

}
