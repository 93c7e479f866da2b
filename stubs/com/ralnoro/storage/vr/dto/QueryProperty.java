// Stand-in for the platform's value retriever query property: a named setting of a value query.
package com.ralnoro.storage.vr.dto;

public class QueryProperty {
	private String name;

	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
