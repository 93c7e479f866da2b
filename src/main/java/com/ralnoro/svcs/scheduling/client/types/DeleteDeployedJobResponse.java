package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This type represents the response from DeleteDeployedJob.
 *             
 * 
 * <p>Java class for DeleteDeployedJobResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="DeleteDeployedJobResponse">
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
@XmlType(name = "DeleteDeployedJobResponse")
public class DeleteDeployedJobResponse
    implements Serializable
{

    /**
     * Empty type; its only purpose is to give the DeleteDeployedJob response an element to
     * marshal.
     */
    private final static long serialVersionUID = 1L;

}
