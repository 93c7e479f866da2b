/*
 * Carries the list of deployed jobs returned by a scheduling call. It is a JAXB-bound bean that
 * also supports Java serialization.
 */
package com.ralnoro.svcs.scheduling.client.types;

import com.ralnoro.scheduler.model.JobInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetDeployedJobsResponse", propOrder = {
    "job"
})
public class GetDeployedJobsResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // Each JobInfo is written as a repeated Job element in the scheduling model namespace. With
    // FIELD access, JAXB reads this field directly, so a null list is omitted rather than created.
    @XmlElement(name = "Job", namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/schedulingmodel-9.3")
    protected List<JobInfo> job;

    public List<JobInfo> getJob() {
        if (job == null) {
            job = new ArrayList<JobInfo>();
        }
        return this.job;
    }

    public void setJob(List<JobInfo> job) {
        this.job = job;
    }
}
