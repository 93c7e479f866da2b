/*
 * Wraps the JobInfo for a deployed-job update request as one required Job element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.JobInfo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateDeployedJobParameters", propOrder = {
    "job"
})
public class UpdateDeployedJobParameters implements Serializable {
    
    private static final long serialVersionUID = 1L;

    // Job lives in the scheduling-model namespace named here, and JobInfo's own bindings lay out
    // the elements inside it. A null job produces no Job element when marshalled.
    @XmlElement(name = "Job", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3", required = true)
    protected JobInfo job;

    public JobInfo getJob() {
        return job;
    }

    public void setJob(JobInfo value) {
        this.job = value;
    }

}
