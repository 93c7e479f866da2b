// Stand-in for the platform's JAXB calendar adapter: carries a Calendar as xsd:date text.
package com.ralnoro.svcs.commons.webservice.jaxb;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class JaxbCalendarXmlAdapter extends XmlAdapter<String, Calendar> {

	@Override
	public Calendar unmarshal(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		return DatatypeConverter.parseDate(text.trim());
	}

	@Override
	public String marshal(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		return DatatypeConverter.printDate(calendar);
	}
}
