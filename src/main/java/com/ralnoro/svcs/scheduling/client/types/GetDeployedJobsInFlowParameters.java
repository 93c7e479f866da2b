package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This type represents the get deployed jobs in flow call parameters.
 *             
 * 
 * <p>Java class for GetDeployedJobsInFlowParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="GetDeployedJobsInFlowParameters">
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
@XmlType(name = "GetDeployedJobsInFlowParameters")
public class GetDeployedJobsInFlowParameters
    implements Serializable
{

    /**
     * No fields; the call takes no arguments, unlike GetDeployedJobsForFlow, which takes a Flow.
     */
    private final static long serialVersionUID = 1L;

}
