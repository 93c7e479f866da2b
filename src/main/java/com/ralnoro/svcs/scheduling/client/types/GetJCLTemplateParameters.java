/*
 * Request bean asking for a JCL template for the batch server it carries as a BatchServerInfo.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.BatchServerInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetJCLTemplateParameters", propOrder = {
    "batchServer"
})
public class GetJCLTemplateParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // Bound to a BatchServer element in the scheduling model namespace. The required flag is
    // declared for the schema only, so a null server is omitted when marshalled.
    @XmlElement(name = "BatchServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected BatchServerInfo batchServer;

    public BatchServerInfo getBatchServer() {
        return this.batchServer;
    }

    public void setBatchServer(BatchServerInfo value) {
        this.batchServer = value;
    }
}
