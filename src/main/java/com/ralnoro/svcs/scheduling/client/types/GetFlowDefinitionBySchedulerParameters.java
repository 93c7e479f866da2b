/*
 * Request bean naming a scheduler by id and a flow definition by id. JAXB writes SchId and then
 * FlowDefinitionId, in the order propOrder gives.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowDefinitionBySchedulerParameters", propOrder = {
    "schId",
    "flowDefinitionId"
})
public class GetFlowDefinitionBySchedulerParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // Neither element is marked required, so either id may be left null; its element is then
    // omitted from the XML.
    @XmlElement(name = "SchId")
    protected String schId;
    @XmlElement(name = "FlowDefinitionId")
    protected String flowDefinitionId;

    public String getSchId() {
        return this.schId;
    }

    public void setSchId(String value) {
        this.schId = value;
    }

    public String getFlowDefinitionId() {
        return this.flowDefinitionId;
    }

    public void setFlowDefinitionId(String value) {
        this.flowDefinitionId = value;
    }
}
