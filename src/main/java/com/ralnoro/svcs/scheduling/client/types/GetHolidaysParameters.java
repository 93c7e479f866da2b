/*
 * Request bean giving the start and end of a date range for a holidays lookup. Both bounds are
 * sent as date strings.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbCalendarXmlAdapter;

import java.io.Serializable;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetHolidaysParameters", propOrder = {
    "startCalendar",
    "endCalendar"
})
public class GetHolidaysParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // Setting type to String tells JAXB that the element holds text. JaxbCalendarXmlAdapter
    // converts between that text and the Calendar, and the schema type is declared as xs:date. The
    // required flag is declared but not checked, so a null start is omitted.
    @XmlElement(name = "StartCalendar", required = true, type = String.class)
    @XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
    @XmlSchemaType(name = "date")
    protected Calendar startCalendar;
    // This is handled the same way as the start. Nothing here checks that the end falls on or
    // after the start.
    @XmlElement(name = "EndCalendar", required = true, type = String.class)
    @XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
    @XmlSchemaType(name = "date")
    protected Calendar endCalendar;

    public Calendar getStartCalendar() {
        return this.startCalendar;
    }

    public void setStartCalendar(Calendar value) {
        this.startCalendar = value;
    }

    public Calendar getEndCalendar() {
        return this.endCalendar;
    }

    public void setEndCalendar(Calendar value) {
        this.endCalendar = value;
    }
}
