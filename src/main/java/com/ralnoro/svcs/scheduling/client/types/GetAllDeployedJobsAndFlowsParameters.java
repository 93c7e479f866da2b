package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 This type represents the get all deployed jobs and flows call parameters.
 *             
 * 
 * <p>Java class for GetAllDeployedJobsAndFlowsParameters complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="GetAllDeployedJobsAndFlowsParameters">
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
@XmlType(name = "GetAllDeployedJobsAndFlowsParameters")
public class GetAllDeployedJobsAndFlowsParameters
    implements Serializable
{

    /**
     * No fields, because the call takes no arguments; an instance is still needed to carry the
     * request element.
     */
    private final static long serialVersionUID = 1L;

}
