package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type represents all information needed to create a new flow.
 * 
 * <p>Java class for CreateFlowParameters2 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreateFlowParameters2">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FlowInformation" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}FlowInfo"/>
 *         &lt;element name="ModifyNameForUniqueness" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateFlowParameters2", propOrder = {
    "flowInformation",
    "modifyNameForUniqueness"
})
public class CreateFlowParameters2
    implements Serializable
{

    // Wraps a single FlowInfo plus the uniqueness flag, instead of separate name, server and
    // folder fields.
    private final static long serialVersionUID = 1L;
    // FlowInformation has no namespace attribute, so it binds in this type's default namespace. It
    // is required by the schema, yet null is not rejected here.
    @XmlElement(name = "FlowInformation", required = true)
    protected FlowInfo flowInformation;
    // Primitive boolean, so an absent element reads as false.
    @XmlElement(name = "ModifyNameForUniqueness")
    protected boolean modifyNameForUniqueness;

    /**
     * Gets the value of the flowInformation property.
     * 
     * @return
     *     possible object is
     *     {@link FlowInfo }
     *     
     */
    public FlowInfo getFlowInformation() {
        return flowInformation;
    }

    /**
     * Sets the value of the flowInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowInfo }
     *     
     */
    public void setFlowInformation(FlowInfo value) {
        this.flowInformation = value;
    }

    /**
     * Gets the value of the modifyNameForUniqueness property.
     * 
     */
    public boolean isModifyNameForUniqueness() {
        // False when ModifyNameForUniqueness was missing from the input.
        return modifyNameForUniqueness;
    }

    /**
     * Sets the value of the modifyNameForUniqueness property.
     * 
     */
    public void setModifyNameForUniqueness(boolean value) {
        this.modifyNameForUniqueness = value;
    }

}
