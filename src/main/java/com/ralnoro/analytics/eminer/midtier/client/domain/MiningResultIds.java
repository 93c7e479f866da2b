/*
 * Carries a list of mining result id strings as the XML type MiningResultIds, and JAXB reads and
 * writes the field directly because access is by field.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningResultIds: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultIds")
public class MiningResultIds implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<String> miningResultIds;

	/**
	 * Creates an empty list on the first call, so it never returns null and callers can add ids
	 * straight to the returned live list.
	 */
	public List<String> getMiningResultIds() {
		if (miningResultIds == null) {
			miningResultIds = new ArrayList<String>();
		}
		return this.miningResultIds;
	}

	public void setMiningResultIds(List<String> value) {
		this.miningResultIds = value;
	}
}
