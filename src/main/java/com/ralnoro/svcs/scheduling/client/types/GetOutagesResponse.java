/*
 * Returns a list of Calendar values as repeated Calendar elements, each passed through
 * JaxbCalendarXmlAdapter as a date-typed string.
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
@XmlType(name = "GetOutagesResponse", propOrder = {
		"calendar" 
})
public class GetOutagesResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	@XmlElement(name = "Calendar", type = String.class)
	@XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
	@XmlSchemaType(name = "date")
	protected List<Calendar> calendar;

	// Never returns null: it creates an empty list when the field is null and hands back that same
	// list, so additions made through it are kept for marshalling.
	public List<Calendar> getCalendar() {
		if (calendar == null) {
			calendar = new ArrayList<Calendar>();
		}
		return this.calendar;
	}
	
	// Replaces the list reference as given; passing null makes the next getCalendar call create a
	// new empty list.
	public void setCalendar(List<Calendar> calendar) {
		this.calendar = calendar;
	}
}
