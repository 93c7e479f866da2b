/*
 * Holds the two string inputs for triggering a flow, written in the order SchId then
 * FlowDefinition, through field-bound JAXB elements.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TriggerFlowParameters", propOrder = {
        "schId",
        "flowDefinition"
})
public class TriggerFlowParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    // SchId is not marked required, and JAXB by default writes no element for a null field, so an
    // unset SchId is simply absent from the XML.
    @XmlElement(name = "SchId")
    protected String schId;

    @XmlElement(name = "FlowDefinition")
    protected String flowDefinition;

    public String getSchId() {
        return schId;
    }

    public void setSchId(String value) {
        this.schId = value;
    }

    public String getFlowDefinition() {
        return flowDefinition;
    }

    public void setFlowDefinition(String value) {
        this.flowDefinition = value;
    }

}
