/*
 * Wraps one observation as a single Properties object, so ObsVar can hold observations in a list
 * next to its variables.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean EMObs: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMObs")
public class EMObs implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until set, because no empty Properties is created on demand.
	 */
	protected Properties obs;

	public Properties getObs() {
		return obs;
	}

	public void setObs(Properties value) {
		this.obs = value;
	}
}
