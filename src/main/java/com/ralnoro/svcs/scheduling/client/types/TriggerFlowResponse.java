/*
 * Wraps the single boolean Value element returned after a flow is triggered, bound by field
 * access.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReleaseFlowResponse", propOrder = {
        "value"
})
public class TriggerFlowResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    // Defaults to false when the Value element is absent, since a primitive field cannot hold
    // null.
    @XmlElement(name = "Value")
    protected boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
