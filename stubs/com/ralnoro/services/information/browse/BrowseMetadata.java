// Stand-in for the platform's lightweight metadata search result: name, description, type and keys of a found object.
package com.ralnoro.services.information.browse;

import java.io.Serializable;
import java.util.Map;

public class BrowseMetadata implements BrowseMetadataInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String description;
	private final String nativeType;
	private final String reposId;
	private final String entityKey;
	private final transient Map<String, Object> rawData;

	public BrowseMetadata(String name, String description, String nativeType, String reposId, String entityKey,
			Map<String, Object> rawData) {
		this.name = name;
		this.description = description;
		this.nativeType = nativeType;
		this.reposId = reposId;
		this.entityKey = entityKey;
		this.rawData = rawData;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getNativeType() {
		return nativeType;
	}

	public String getReposId() {
		return reposId;
	}

	/** The key that names the found object in the information service. */
	public String getISEntityKey() {
		return entityKey;
	}

	public Map<String, Object> getRawData() {
		return rawData;
	}
}
