package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.BatchServerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type represents all the batch servers returned from GetBatchServers.
 * 
 * <p>Java class for GetBatchServersResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="GetBatchServersResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BatchServer" type="{http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3}BatchServerInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetBatchServersResponse", propOrder = {
    "batchServer"
})
public class GetBatchServersResponse
    implements Serializable
{

    // Each entry is written as a repeated BatchServer element in the schedulingmodel namespace; an
    // empty list is valid.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "BatchServer", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<BatchServerInfo> batchServer;

    /**
     * Gets the value of the batchServer property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBatchServer().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BatchServerInfo }
     * 
     * 
     */
    public List<BatchServerInfo> getBatchServer() {
        // Lazily created, so the getter returns an empty list rather than null when no servers
        // came back.
        if (batchServer == null) {
            batchServer = new ArrayList<BatchServerInfo>();
        }
        // Live list; changes made by the caller are marshalled.
        return this.batchServer;
    }

	// Stores the reference as is; after a null, getBatchServer returns a new empty list.
	public void setBatchServer(List<BatchServerInfo> batchServer) {
		this.batchServer = batchServer;
	}

}
