// Stand-in for the platform's authentication DevelopmentUtility: builds the sign-in service check URL of an application.
package com.ralnoro.svcs.security.authentication;

import com.ralnoro.svcs.config.client.UrlGeneratorInterface;

public final class DevelopmentUtility {

	private DevelopmentUtility() {
	}

	/**
	 * The external URL of the given path in the given application.
	 */
	public static String getServiceUrl(UrlGeneratorInterface urlGenerator, String applicationName, String path) {
		return urlGenerator.generateExternalUrl(applicationName, path, "");
	}
}
