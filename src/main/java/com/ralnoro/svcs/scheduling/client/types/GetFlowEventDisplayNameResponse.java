/*
 * Response bean carrying the display string produced for a flow event, bound to a DisplayString
 * element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowEventDisplayNameResponse", propOrder = {
    "displayString"
})
public class GetFlowEventDisplayNameResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // This is required in the mapping only and is not checked here, so a reply without the element
    // leaves this field null.
    @XmlElement(name = "DisplayString", required = true)
    protected String displayString;

    public String getDisplayString() {
        return this.displayString;
    }

    public void setDisplayString(String value) {
        this.displayString = value;
    }
}
