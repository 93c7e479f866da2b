// Stand-in for the platform's configuration ApplicationRegistration: where a deployed application is reached, from inside and from outside.
package com.ralnoro.svcs.config.client;

import java.io.Serializable;

public class ApplicationRegistration implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String externalUrl;

	public ApplicationRegistration() {
	}

	public ApplicationRegistration(String url, String externalUrl) {
		this.url = url;
		this.externalUrl = externalUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	public String toString() {
		return "ApplicationRegistration[url=" + url + ", externalUrl=" + externalUrl + "]";
	}
}
