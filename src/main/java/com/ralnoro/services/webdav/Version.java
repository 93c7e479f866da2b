/*
 * Keeps only the name given at construction and shows it as its text.
 */
package com.ralnoro.services.webdav;

public class Version {

	private final String name;

	public Version(String name, String url) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
