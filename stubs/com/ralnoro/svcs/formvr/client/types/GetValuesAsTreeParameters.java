// Stand-in for the platform's value retriever message type GetValuesAsTreeParameters: which value tree to read, from where and in which locale.
package com.ralnoro.svcs.formvr.client.types;

import java.io.Serializable;

public class GetValuesAsTreeParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String locale;
	protected com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration valueRetrieverConfiguration;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String value) {
		this.locale = value;
	}

	public com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration getValueRetrieverConfiguration() {
		return valueRetrieverConfiguration;
	}

	public void setValueRetrieverConfiguration(com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration value) {
		this.valueRetrieverConfiguration = value;
	}
}
