/*
 * Returns a list of Calendar dates as repeated NextDate elements, each converted by
 * JaxbCalendarXmlAdapter to a string typed as a schema date.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbCalendarXmlAdapter;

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
@XmlType(name = "GetNextScheduledDatesResponse", propOrder = {
		"nextDate" 
})
public class GetNextScheduledDatesResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "NextDate", type = String.class)
	@XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
	@XmlSchemaType(name = "date")
	protected List<Calendar> nextDate;

	// Creates an empty ArrayList the first time the field is null and returns the live list, so
	// callers add to it; getNextDate().add(c) on a new object leaves one date stored.
	public List<Calendar> getNextDate() {
		if (nextDate == null) {
			nextDate = new ArrayList<Calendar>();
		}
		return this.nextDate;
	}
	
	// Stores the given reference without copying, and passing null brings back lazy creation.
	public void setNextDate(List<Calendar> nextDate) {
		this.nextDate = nextDate;
	}
}
