/*
 * Carries one required PreferenceInfo as a JAXB reply, placed in the model schema namespace and
 * bound through its field.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.PreferenceInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetPreferenceResponse", propOrder = {
		"preference" 
})
public class GetPreferenceResponse implements java.io.Serializable {

	// Fixed serial version, so Java serialization does not derive one from the class shape; keep
	// it unchanged unless old serialized forms should be rejected.
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Preference", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
	protected PreferenceInfo preference;

	public PreferenceInfo getPreference() {
		return preference;
	}

	public void setPreference(PreferenceInfo value) {
		this.preference = value;
	}
}
