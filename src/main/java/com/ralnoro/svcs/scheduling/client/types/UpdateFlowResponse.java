/*
 * Serves as the reply type for a flow update; it has no fields, so an instance marshals as an
 * element with no content.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateFlowResponse")
public class UpdateFlowResponse implements Serializable {
    
    private static final long serialVersionUID = 1L;

}
