// Stand-in for the platform's information-service entity key "OMSOBJ:&lt;type&gt;/&lt;repository&gt;.&lt;object&gt;": names an
// object and the repository that holds it.
package com.ralnoro.services.information.util;

public class ISEntityKey {

	private final String key;
	private final String type;
	private final String id;

	public ISEntityKey(String key) {
		if (key == null) {
			throw new IllegalArgumentException("The entity key is null");
		}
		this.key = key;
		String rest = key;
		int colon = rest.indexOf(':');
		if (colon >= 0) {
			rest = rest.substring(colon + 1);
		}
		int slash = rest.lastIndexOf('/');
		this.type = slash >= 0 ? rest.substring(0, slash) : null;
		this.id = slash >= 0 ? rest.substring(slash + 1) : rest;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	/** The repository part of the object id (the text before its first '.'). */
	public String getRepository() {
		int dot = id.indexOf('.');
		return dot >= 0 ? id.substring(0, dot) : id;
	}

	public String toString() {
		return key;
	}
}
