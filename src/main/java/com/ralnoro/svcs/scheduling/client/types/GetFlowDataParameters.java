/*
 * Request bean carrying the id of the flow whose data is wanted, written by JAXB as the FlowId
 * element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowDataParameters", propOrder = {
    "flowId"
})
public class GetFlowDataParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // This is required only in the schema mapping, so a null id is omitted when marshalled rather
    // than rejected.
    @XmlElement(name = "FlowId", required = true)
    protected String flowId;

    public String getFlowId() {
        return this.flowId;
    }

    public void setFlowId(String value) {
        this.flowId = value;
    }
}
