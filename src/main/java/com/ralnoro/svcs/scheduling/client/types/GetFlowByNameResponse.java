/*
 * Response bean holding the single FlowInfo found by a by-name lookup, bound by JAXB to a Flow
 * element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowByNameResponse", propOrder = {
    "flow"
})
public class GetFlowByNameResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // The element uses the scheduling model namespace rather than the default one, so the FlowInfo
    // content follows that schema. The required flag is not enforced here.
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected FlowInfo flow;

    public FlowInfo getFlow() {
        return this.flow;
    }

    public void setFlow(FlowInfo value) {
        this.flow = value;
    }
}
