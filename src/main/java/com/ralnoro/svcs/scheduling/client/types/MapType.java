/*
 * XML map made of repeated Item elements, each a MapItemType key-value pair, bound by JAXB through
 * the field list in list order.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapType", propOrder = {
    "items"
})
public class MapType implements Serializable {
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Item")
    protected List<MapItemType> items;
}
