package com.ralnoro.services.webdav;

public class Version {

	private final String name;
	private final String url;

	public Version(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getURL() {
		return url;
	}

	public String toString() {
		return name;
	}
}
