/*
 * Wraps the PreferenceInfo for a preference update as one required Preference element, bound by
 * field access.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.PreferenceInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdatePreferenceParameters", propOrder = {
        "preference"
})
public class UpdatePreferenceParameters implements Serializable {

    // Fixed at 1, since changing it makes instances serialized under the old value fail to
    // deserialize with InvalidClassException.
    private static final long serialVersionUID = 1L;

    // Preference is qualified with the scheduling-model namespace, and PreferenceInfo's own
    // bindings define its content.
    @XmlElement(name = "Preference", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required =
            true)
    protected PreferenceInfo preference;

    public PreferenceInfo getPreference() {
        return preference;
    }

    public void setPreference(PreferenceInfo value) {
        this.preference = value;
    }

}
