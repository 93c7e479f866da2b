/*
 * Request body giving a FlowInfo, a start and an end Calendar and an int count, which JAXB
 * marshals in that order through the fields. The two Calendar fields pass through
 * JaxbCalendarXmlAdapter, which turns them into strings that the schema types as dates.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.svcs.commons.webservice.jaxb.JaxbCalendarXmlAdapter;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetNextScheduledDatesParameters", propOrder = {
		"flow", 
		"startCalendar", 
		"endCalendar",
		"count" 
})
public class GetNextScheduledDatesParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
	@XmlElement(name = "Flow", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
	protected FlowInfo flow;
	// type = String.class tells JAXB that the element holds the adapter's string form, and
	// XmlSchemaType declares that element as a date in the schema.
	@XmlElement(name = "StartCalendar", required = true, type = String.class)
	@XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar startCalendar;
	@XmlElement(name = "EndCalendar", required = true, type = String.class)
	@XmlJavaTypeAdapter(JaxbCalendarXmlAdapter.class)
	@XmlSchemaType(name = "date")
	protected Calendar endCalendar;
	// An int can never be null, so JAXB always writes Count, and an absent Count element leaves 0
	// after unmarshalling.
	@XmlElement(name = "Count")
	protected int count;
	
	public FlowInfo getFlow() {
		return flow;
	}
	
	public void setFlow(FlowInfo value) {
		this.flow = value;
	}
	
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
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int value) {
		this.count = value;
	}
}
