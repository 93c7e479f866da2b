// Stand-in for the platform's server stateful service id processor: takes the id of the stateful service instance that a received remote invocation addresses (as the client's id processor sends it) into StatefulServiceIdHolder for the call.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

import org.springframework.remoting.support.RemoteInvocation;

import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

public class ServerRemoteInvocationStatefulServiceIdProcessor implements RemoteInvocationProcessor {

	public void process(RemoteInvocation invocation, String serviceUrl) {
		Object id = invocation.getAttribute(ClientRemoteInvocationStatefulServiceIdProcessor.STATEFUL_SERVICE_ID_ATTRIBUTE);
		StatefulServiceIdHolder.setId(id != null ? id.toString() : null);
	}
}
