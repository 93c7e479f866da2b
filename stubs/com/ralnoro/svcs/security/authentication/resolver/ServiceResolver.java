// Stand-in for the platform's service resolver: turns a path suffix into the full URL of this web application's service.
package com.ralnoro.svcs.security.authentication.resolver;

public interface ServiceResolver {

	/**
	 * Returns the URL for the given suffix; external asks for the URL as seen from outside.
	 */
	String getService(String suffix, boolean external);
}
