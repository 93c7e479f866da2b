// Stand-in for the platform's REST service base: the base URL that service calls are made against.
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
