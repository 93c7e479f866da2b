/*
 * Request bean naming the party whose flows are wanted, written as the Party element.
 */
package com.ralnoro.svcs.scheduling.client.types;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetFlowsByPartyParameters", propOrder = {
    "party"
})
public class GetFlowsByPartyParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    // The party is a plain string sent as given. The required flag is declared for the schema but
    // not checked here.
    @XmlElement(name = "Party", required = true)
    protected String party;

    public String getParty() {
        return this.party;
    }

    public void setParty(String value) {
        this.party = value;
    }
}
