// Stand-in for the platform's value retriever message type GetValuesAsListParameters: which values to list, from where and in which locale.
package com.ralnoro.svcs.formvr.client.types;

import java.io.Serializable;

public class GetValuesAsListParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String locale;
	protected int index;
	protected int count;
	protected com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration valueRetrieverConfiguration;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String value) {
		this.locale = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int value) {
		this.index = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration getValueRetrieverConfiguration() {
		return valueRetrieverConfiguration;
	}

	public void setValueRetrieverConfiguration(com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration value) {
		this.valueRetrieverConfiguration = value;
	}
}
