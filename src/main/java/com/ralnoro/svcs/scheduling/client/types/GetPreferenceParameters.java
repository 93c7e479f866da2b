/*
 * Empty JAXB request body with no fields, so it marshals to an element with no content; it
 * declares only a serialVersionUID.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetPreferenceParameters")
public class GetPreferenceParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
}
