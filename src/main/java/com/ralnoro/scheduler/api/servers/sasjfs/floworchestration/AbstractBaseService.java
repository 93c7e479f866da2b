/*
 * Base for REST clients: trims the API path and strips trailing slashes, so " rest/api// " becomes
 * "rest/api" and null becomes empty.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.floworchestration;

public abstract class AbstractBaseService
{
	protected String _baseUrl;

	public AbstractBaseService(String restAPIPath)
	{
		String url = restAPIPath != null ? restAPIPath.trim() : "";
		while (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		_baseUrl = url;
	}
}
