package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.BatchServerInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains parameters for an isValidBatchServer call.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IsValidBatchServerParameters", propOrder = {
    "batchServer"
})
public class IsValidBatchServerParameters
    implements Serializable
{
    // Changing this value breaks deserialization of previously serialized instances.
    private static final long serialVersionUID = 1L;

    /**
     * Contains metadata info for batch servers in SVF.
     */
    @XmlElement(name = "BatchServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected BatchServerInfo batchServer;

    /**
     * @return the batchServer
     */
    public BatchServerInfo getBatchServer()
    {
        return batchServer;
    }

    /**
     * @param value the batchServer to set
     */
    public void setBatchServer(BatchServerInfo value)
    {
        // required = true affects only the schema; a null set here still marshals without the
        // element.
        batchServer = value;
    }
}
