package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This type represents the response from DeleteFlow.
 *             
 * 
 * <p>Java class for DeleteFlowResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="DeleteFlowResponse">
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
@XmlType(name = "DeleteFlowResponse")
public class DeleteFlowResponse
    implements Serializable
{

    /**
     * Empty type; DeleteFlow returns no data, and this class only supplies the response element.
     */
    private final static long serialVersionUID = 1L;

}
