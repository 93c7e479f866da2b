/*
 * Wraps the FlowInfo sent to update a flow, using the same single namespaced Flow element as the
 * unschedule types.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateFlowParameters", propOrder = {
    "flow"
})
public class UpdateFlowParameters implements Serializable {
    
    private static final long serialVersionUID = 1L;

    // Flow is required and namespace-qualified; the namespace attribute on this field, not the
    // class's XmlType, decides where Flow is looked up.
    @XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected FlowInfo flow;

    public FlowInfo getFlow() {
        return flow;
    }

    public void setFlow(FlowInfo value) {
        this.flow = value;
    }

}
