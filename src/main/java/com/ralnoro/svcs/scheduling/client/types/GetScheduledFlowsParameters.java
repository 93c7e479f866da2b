/*
 * Empty JAXB request body with no elements, so it marshals with no content; only the serial
 * version is declared.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetScheduledFlowsParameters")
public class GetScheduledFlowsParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
