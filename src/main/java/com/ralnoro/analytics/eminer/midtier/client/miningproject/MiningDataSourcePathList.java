/*
 * Wraps a list of MiningDataSourcePath entries so that several data sources travel as one
 * XML-bound value.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningDataSourcePathList: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningDataSourcePathList")
public class MiningDataSourcePathList implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MiningDataSourcePath> miningDataSources;

	/**
	 * Creates the list on first read, so it never returns null. The returned list is the field
	 * itself, so adding to it changes this bean.
	 */
	public List<MiningDataSourcePath> getMiningDataSources() {
		if (miningDataSources == null) {
			miningDataSources = new ArrayList<MiningDataSourcePath>();
		}
		return this.miningDataSources;
	}

	public void setMiningDataSources(List<MiningDataSourcePath> value) {
		this.miningDataSources = value;
	}
}
