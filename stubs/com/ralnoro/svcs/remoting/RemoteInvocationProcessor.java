// Stand-in for the platform's remote invocation processor: adds to (or reads from) a remote invocation the context that travels with it.
package com.ralnoro.svcs.remoting;

import org.springframework.remoting.support.RemoteInvocation;

public interface RemoteInvocationProcessor {

	/**
	 * @param invocation the invocation about to be sent or just received
	 * @param serviceUrl the URL of the service called (null on the server side)
	 */
	void process(RemoteInvocation invocation, String serviceUrl);
}
