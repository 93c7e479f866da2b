// Stand-in for the platform's URL generator: builds the URLs of a deployed application from its registration.
package com.ralnoro.svcs.config.client;

public interface UrlGeneratorInterface {

	String getRootInternalUrl(String applicationName);

	String generateInternalUrl(String applicationName, String path, String query);

	String generateExternalUrl(String applicationName, String path, String query);
}
