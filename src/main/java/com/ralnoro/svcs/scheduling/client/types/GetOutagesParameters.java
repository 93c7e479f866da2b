/*
 * Request body holding a start and an end Calendar, which JAXB marshals as StartCalendar then
 * EndCalendar through the fields.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbCalendarXmlAdapter;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetOutagesParameters", propOrder = {
		"startCalendar", 
		"endCalendar" 
})
public class GetOutagesParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	// Both bounds are required in the schema and go through JaxbCalendarXmlAdapter; type =
	// String.class marks the element content as the adapter's string form, declared as a schema
	// date.
	@XmlElement(name = "StartCalendar", required = true, type = String.class)
	@XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar startCalendar;
	@XmlElement(name = "EndCalendar", required = true, type = String.class)
	@XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar endCalendar;

	// Returns the stored reference, so changes a caller makes to that Calendar show up in this
	// object.
	public Calendar getStartCalendar() {
		return startCalendar;
	}
	
	public void setStartCalendar(Calendar value) {
		this.startCalendar = value;
	}
	
	public Calendar getEndCalendar() {
		return endCalendar;
	}
	
	public void setEndCalendar(Calendar value) {
		this.endCalendar = value;
	}
}
