// Stand-in for the platform's URL generator on this machine: builds application URLs from the registrations of a configuration service.
package com.ralnoro.svcs.config.impl;

import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;

public class LocalUrlGenerator implements UrlGeneratorInterface {

	private ConfigurationServiceInterface configurationService;

	public LocalUrlGenerator() {
	}

	public LocalUrlGenerator(ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}

	public void setConfigurationService(ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}

	public String getRootInternalUrl(String applicationName) {
		ApplicationRegistration registration = registration(applicationName);
		return registration == null ? null : registration.getUrl();
	}

	public String generateInternalUrl(String applicationName, String path, String query) {
		return build(getRootInternalUrl(applicationName), path, query);
	}

	public String generateExternalUrl(String applicationName, String path, String query) {
		ApplicationRegistration registration = registration(applicationName);
		return build(registration == null ? null : registration.getExternalUrl(), path, query);
	}

	private ApplicationRegistration registration(String applicationName) {
		if (configurationService == null || applicationName == null) {
			return null;
		}
		try {
			return configurationService.getRegistration(applicationName);
		} catch (ApplicationNotFoundException e) {
			return null;
		}
	}

	private static String build(String root, String path, String query) {
		if (root == null) {
			return null;
		}
		StringBuilder url = new StringBuilder(root);
		if (path != null && path.length() > 0) {
			if (url.length() > 0 && url.charAt(url.length() - 1) != '/' && !path.startsWith("/")) {
				url.append('/');
			}
			url.append(path);
		}
		if (query != null && query.length() > 0) {
			url.append(query.startsWith("?") ? "" : "?").append(query);
		}
		return url.toString();
	}
}
