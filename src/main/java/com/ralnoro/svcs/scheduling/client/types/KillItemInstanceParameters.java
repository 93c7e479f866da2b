package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for a killItemInstance call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KillItemInstanceParameters", propOrder = {
    "schId",
    "flowInstance",
    "itemInstance"
})
public class KillItemInstanceParameters
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized instances.
    private static final long serialVersionUID = 1L;

    // The propOrder above must list every field name exactly, or JAXB rejects the class when the
    // context is built.
    @XmlElement(name = "SchId")
    protected String schId;
    @XmlElement(name = "FlowInstance")
    protected String flowInstance;
    // The item instance is sent after SchId and FlowInstance, following propOrder.
    @XmlElement(name = "ItemInstance")
    protected String itemInstance;

    /**
     * @return the schId
     */
    public String getSchId()
    {
        return schId;
    }

    /**
     * @param value the schId to set
     */
    public void setSchId(String value)
    {
        schId = value;
    }

    /**
     * @return the flowInstance
     */
    public String getFlowInstance()
    {
        return flowInstance;
    }

    /**
     * @param value the flowInstance to set
     */
    public void setFlowInstance(String value)
    {
        flowInstance = value;
    }

    /**
     * @return the itemInstance
     */
    public String getItemInstance()
    {
        // Null when ItemInstance was not supplied.
        return itemInstance;
    }

    /**
     * @param value the itemInstance to set
     */
    public void setItemInstance(String value)
    {
        itemInstance = value;
    }
}
