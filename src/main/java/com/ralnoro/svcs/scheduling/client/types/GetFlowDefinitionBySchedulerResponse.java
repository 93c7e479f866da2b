/*
 * Response bean returning a flow definition as a single string in the FlowDef element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowDefinitionBySchedulerResponse", propOrder = {
    "flowDef"
})
public class GetFlowDefinitionBySchedulerResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // This element is optional, so a null value means it is absent. The string is passed through
    // without any parsing here.
    @XmlElement(name = "FlowDef")
    protected String flowDef;

    public String getFlowDef() {
        return this.flowDef;
    }

    public void setFlowDef(String value) {
        this.flowDef = value;
    }
}
