package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This type represents the get deployed jobs not in flow call parameters.
 *             
 * 
 * <p>Java class for GetDeployedJobsNotInFlowParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="GetDeployedJobsNotInFlowParameters">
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
@XmlType(name = "GetDeployedJobsNotInFlowParameters")
public class GetDeployedJobsNotInFlowParameters
    implements Serializable
{

    /**
     * No fields; the request carries no arguments, so the class only provides the element.
     */
    private final static long serialVersionUID = 1L;

}
