/*
 * Wraps a list of MiningResultDTO beans so that a group of mining results travels as one element
 * of the XML type MiningResultsDTO.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean MiningResultsDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultsDTO")
public class MiningResultsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<MiningResultDTO> miningResult;

	/**
	 * Lazily makes an empty list, so this getter never yields null, and adding to the returned
	 * list changes this bean directly.
	 */
	public List<MiningResultDTO> getMiningResult() {
		if (miningResult == null) {
			miningResult = new ArrayList<MiningResultDTO>();
		}
		return this.miningResult;
	}

	public void setMiningResult(List<MiningResultDTO> value) {
		this.miningResult = value;
	}
}
