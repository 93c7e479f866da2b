// Stand-in for the platform's metadata descriptor: names a metadata object (type and extra info) that a written document depends on.
package com.ralnoro.util.xmlpersist;

import java.util.HashMap;
import java.util.Map;

public class MetadataDescriptor {

	private String type;
	private Map additionalInfo = new HashMap();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public void setAdditionalInfo(Map info) {
		additionalInfo = info == null ? new HashMap() : info;
	}
}
