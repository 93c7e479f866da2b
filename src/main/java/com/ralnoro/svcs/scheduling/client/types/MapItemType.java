/*
 * One key-value entry of an XML map, bound by field and written as Key then Value. Key is marked
 * required for the schema and Value is optional.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapItemType", propOrder = {
    "key",
    "value"
})
public class MapItemType implements Serializable {
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Key", required = true)
    protected String key;

    @XmlElement(name = "Value")
    protected String value;
}
