/*
 * Request bean selecting flow history by scheduler id and user, with a count. The fields are
 * written as SchId, User and Count, in propOrder sequence.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowHistoryByUserParameters", propOrder = {
    "schId",
    "user",
    "count"
})
public class GetFlowHistoryBySchedulerParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // Both string elements are optional and are omitted when null.
    @XmlElement(name = "SchId")
    protected String schId;
    @XmlElement(name = "User")
    protected String user;
    // Because this is a primitive int, it is always marshalled, as 0 when never set. An absent
    // Count element unmarshals to 0.
    @XmlElement(name = "Count")
    protected int count;

    public String getSchId() {
        return this.schId;
    }

    public void setSchId(String value) {
        this.schId = value;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }
}
