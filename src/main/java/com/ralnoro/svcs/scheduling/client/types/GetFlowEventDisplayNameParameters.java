/*
 * Request bean asking for the display name of a flow event. It carries the event as a DisplayInfo
 * plus a language and a region, which JAXB writes in that order.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.DisplayInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowEventDisplayNameParameters", propOrder = {
    "flowEvent",
    "language",
    "region"
})
public class GetFlowEventDisplayNameParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // All three elements are marked required in the schema mapping, but nothing here enforces it;
    // a null field is left out when marshalled.
    @XmlElement(name = "FlowEvent", required = true)
    protected DisplayInfo flowEvent;
    // Language and region are plain strings. No format is checked or normalised here, so they
    // reach the service exactly as given.
    @XmlElement(name = "Language", required = true)
    protected String language;
    @XmlElement(name = "Region", required = true)
    protected String region;

    public DisplayInfo getFlowEvent() {
        return this.flowEvent;
    }

    public void setFlowEvent(DisplayInfo value) {
        this.flowEvent = value;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String value) {
        this.region = value;
    }
}
