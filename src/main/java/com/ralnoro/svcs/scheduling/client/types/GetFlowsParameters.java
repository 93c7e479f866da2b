/*
 * Request bean for listing all flows. It has no fields, so JAXB marshals it as an empty element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowsParameters")
public class GetFlowsParameters implements Serializable {

    private static final long serialVersionUID = 1L;
}
