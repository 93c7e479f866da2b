package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This type represents the response from DisconnectFromSchedulingServer.
 *             
 * 
 * <p>Java class for DisconnectFromSchedulingServerResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="DisconnectFromSchedulingServerResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DisconnectFromSchedulingServerResponse")
public class DisconnectFromSchedulingServerResponse
    implements Serializable
{

    /**
     * Empty type; DisconnectFromSchedulingServer returns nothing, so this class only gives the
     * response an element to marshal.
     */
    private final static long serialVersionUID = 1L;

}
