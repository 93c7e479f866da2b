/*
 * Looks up beans of a given type in a Spring ApplicationContext, preferring one registered under a
 * fixed name. findElement does the lookup, and the find methods fix the type and name for the HTTP
 * invoker executor, the HTTP client and the remoting interceptors.
 */
package com.ralnoro.swing.login;

import com.ralnoro.svcs.remoting.aspects.ClientRemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.aspects.ServerRemoteInvocationInterceptor;

import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.springframework.context.ApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

// An extremely simple helper for looking up beans in an application context
public class ApplicationContextProxyResourceHelper
{
	private final ApplicationContext ctx;

	public ApplicationContextProxyResourceHelper(ApplicationContext ctx)
	{
		this.ctx = ctx;
	}

	// Prefers the bean with the expected name; otherwise, if allowed, falls back to any bean of the type
    public <T> T findElement(Class<T> clazz, String expectedName, boolean allowUnexpectedName)
    {
        T obj = null;
    	Map<String, T> map = ctx.getBeansOfType(clazz);
    	if (map.isEmpty())
    		return(null);
    	if (expectedName != null)
    	{
    		obj = map.get(expectedName);
    		if ((obj == null) && !allowUnexpectedName)
    			return(null);
    	}
    	if (obj == null)
    		obj = map.values().iterator().next();
    	return(obj);
    }

    public HttpInvokerRequestExecutor findHttpInvokerRequestExecutor(boolean allowUnexpectedName)
    {
    	return(findElement(HttpInvokerRequestExecutor.class, "com.ralnoro.svcs.http.executor.client", allowUnexpectedName));
    }

    public HttpClient findHttpClient(boolean allowUnexpectedName)
    {
    	return(findElement(HttpClient.class, "com.ralnoro.svcs.httpClient", allowUnexpectedName));
    }

    public RemoteInvocationInterceptor findRemoteInvocationInterceptor(boolean allowUnexpectedName)
    {
    	// The three interceptor lookups share one bean name. Beans are filtered by type first, so
    	// the name matches only when that bean has the requested type.
    	return(findElement(RemoteInvocationInterceptor.class, "remoteInterceptor", allowUnexpectedName));
    }

    public ClientRemoteInvocationInterceptor findClientRemoteInvocationInterceptor(boolean allowUnexpectedName)
    {
    	return(findElement(ClientRemoteInvocationInterceptor.class, "remoteInterceptor", allowUnexpectedName));
    }

    public ServerRemoteInvocationInterceptor findServerRemoteInvocationInterceptor(boolean allowUnexpectedName)
    {
    	return(findElement(ServerRemoteInvocationInterceptor.class, "remoteInterceptor", allowUnexpectedName));
    }
}
