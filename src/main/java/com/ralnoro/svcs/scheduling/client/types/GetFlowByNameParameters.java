/*
 * Request bean naming the flow to look up by name; JAXB writes its single field as the FlowName
 * element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowByNameParameters", propOrder = {
    "flowName"
})
public class GetFlowByNameParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // This is marked required only in the schema mapping. Nothing here checks it, so a null name
    // is simply left out of the XML.
    @XmlElement(name = "FlowName", required = true)
    protected String flowName;

    public String getFlowName() {
        return this.flowName;
    }

    public void setFlowName(String value) {
        this.flowName = value;
    }
}
