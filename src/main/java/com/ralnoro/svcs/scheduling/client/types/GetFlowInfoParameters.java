/*
 * Request bean carrying the id of the flow whose FlowInfo is wanted, written as the FlowId
 * element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowInfoParameters", propOrder = {
    "flowId"
})
public class GetFlowInfoParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // This is required only in the schema mapping, so a null id is left out of the XML rather than
    // rejected.
    @XmlElement(name = "FlowId", required = true)
    protected String flowId;

    public String getFlowId() {
        return this.flowId;
    }

    public void setFlowId(String value) {
        this.flowId = value;
    }
}
