/*
 * Carries one JFJob as the JAXB reply payload under element PMLSFJob, bound through its field.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.lsf.JFJob;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetLSFJobFromPlatformPMResponse", propOrder = {
		"pmlsfJob" 
})
public class GetLSFJobFromPlatformPMResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "PMLSFJob", required = true)
	protected JFJob pmlsfJob;

	// Accessors are named getPMLSFJob and setPMLSFJob while the field is pmlsfJob; with field
	// access JAXB binds the field, so these names don't shape the XML.
	public JFJob getPMLSFJob() {
		return pmlsfJob;
	}
	
	public void setPMLSFJob(JFJob value) {
		this.pmlsfJob = value;
	}
}
