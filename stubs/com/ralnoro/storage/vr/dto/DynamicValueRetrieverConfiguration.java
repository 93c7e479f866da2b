// Stand-in for the platform's value retriever configuration of a dynamic value retriever: the query items, metadata items, query properties and search of a value query.
package com.ralnoro.storage.vr.dto;

import java.util.ArrayList;
import java.util.List;

public class DynamicValueRetrieverConfiguration extends ValueRetrieverConfiguration {
	private boolean dynamicSource;

	private List<QueryItem> queryItems = new ArrayList<QueryItem>();

	private List<MetadataItem> metadataItems = new ArrayList<MetadataItem>();

	private List<QueryProperty> queryProperties = new ArrayList<QueryProperty>();

	private Search search;

	public boolean isDynamicSource() {
		return dynamicSource;
	}

	public void setDynamicSource(boolean dynamicSource) {
		this.dynamicSource = dynamicSource;
	}

	public List<QueryItem> getQueryItems() {
		return queryItems;
	}

	public List<MetadataItem> getMetadataItems() {
		return metadataItems;
	}

	public List<QueryProperty> getQueryProperties() {
		return queryProperties;
	}

	public Search getSearch() {
		return search;
	}

	public void setSearch(Search search) {
		this.search = search;
	}
}
