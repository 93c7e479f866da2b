/*
 * Serves as the reply type for a preference update; it has no fields, so an instance marshals as
 * an element with no content.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdatePreferenceResponse")
public class UpdatePreferenceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

}
