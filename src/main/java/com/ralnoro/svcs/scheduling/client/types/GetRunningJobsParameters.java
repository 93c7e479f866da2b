/*
 * Empty JAXB request body: it declares no elements, so it marshals with no content and carries
 * only a serial version.
 */
package com.ralnoro.svcs.scheduling.client.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetRunningJobsParameters")
public class GetRunningJobsParameters implements java.io.Serializable {
	private static final long serialVersionUID = 1L;	
}
