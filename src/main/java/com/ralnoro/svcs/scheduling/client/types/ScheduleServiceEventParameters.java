/*
 * Holds the request for scheduling a service event: a service name, a method name and an argument
 * map. JAXB binds the fields directly, so the field annotations, not the getters and setters, set
 * the element names. The propOrder list fixes their order as ServiceName, ServiceMethod, ArgMap.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduleServiceEventParameters", propOrder = {
        "serviceName",
        "serviceMethod",
        "argMap"
})
public class ScheduleServiceEventParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "ServiceName", required = true)
    protected String serviceName;
    @XmlElement(name = "ServiceMethod", required = true)
    protected String serviceMethod;
    // MapType's own bindings decide how the arguments are laid out inside the ArgMap element.
    @XmlElement(name = "ArgMap", required = true)
    protected MapType argMap;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String value) {
        this.serviceName = value;
    }

    public String getServiceMethod() {
        return serviceMethod;
    }

    public void setServiceMethod(String value) {
        this.serviceMethod = value;
    }

    public MapType getArgMap() {
        return argMap;
    }

    public void setArgMap(MapType value) {
        this.argMap = value;
    }

}
