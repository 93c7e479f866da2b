/*
 * Extends EnterpriseMinerStatus with a list of MiningDataSourceInfo entries and a message string,
 * so that a status reply can also carry the data sources it concerns. Fields declared in this
 * class bind to XML directly.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;

/**
 * Transfer bean MiningDataSourceStatus: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDataSourceStatus")
public class MiningDataSourceStatus extends EnterpriseMinerStatus {

	private static final long serialVersionUID = 1L;

	protected List<MiningDataSourceInfo> miningDataSourceInfo;
	protected String message;

	/**
	 * Creates the list lazily, so callers never get null and add entries to the returned live
	 * list.
	 */
	public List<MiningDataSourceInfo> getMiningDataSourceInfo() {
		if (miningDataSourceInfo == null) {
			miningDataSourceInfo = new ArrayList<MiningDataSourceInfo>();
		}
		return this.miningDataSourceInfo;
	}

	public void setMiningDataSourceInfo(List<MiningDataSourceInfo> value) {
		this.miningDataSourceInfo = value;
	}

	/**
	 * The message is null until set, and nothing here ties it to the contents of the list.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}
}
