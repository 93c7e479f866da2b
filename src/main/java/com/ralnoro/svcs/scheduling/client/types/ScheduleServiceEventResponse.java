/*
 * Carries the boolean result of a scheduling-event request as an EventResponse element, with JAXB
 * reading and writing the field directly.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduleServiceEventResponse", propOrder = {
        "eventResponse"
})
public class ScheduleServiceEventResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    // This is a primitive, so it cannot be null; if EventResponse is missing on unmarshalling, the
    // field keeps the Java default, false.
    @XmlElement(name = "EventResponse")
    protected boolean eventResponse;

    public boolean isEventResponse() {
        return eventResponse;
    }

    public void setEventResponse(boolean value) {
        this.eventResponse = value;
    }

}
