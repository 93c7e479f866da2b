/*
 * Response bean listing the holiday dates returned, each as a Calendar read from a repeated
 * Calendar element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbCalendarXmlAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetHolidaysResponse", propOrder = {
    "calendar"
})
public class GetHolidaysResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // The adapter is applied to each list item, so the text of every element is converted to its
    // own Calendar. The schema type is declared as xs:date.
    @XmlElement(name = "Calendar", type = String.class)
    @XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
    @XmlSchemaType(name = "date")
    protected List<Calendar> calendar;

    // Returns an empty list in place of null and keeps returning that same list, so callers may
    // add dates to it.
    public List<Calendar> getCalendar() {
        if (calendar == null) {
            calendar = new ArrayList<Calendar>();
        }
        return this.calendar;
    }

    public void setCalendar(List<Calendar> calendar) {
        this.calendar = calendar;
    }
}
