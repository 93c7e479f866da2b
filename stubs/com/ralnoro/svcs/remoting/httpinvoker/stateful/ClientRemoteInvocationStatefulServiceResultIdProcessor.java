// Stand-in for the platform's client stateful service result id processor: after a remote invocation, keeps the id of the stateful service instance that answered it for the calling thread.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

import org.springframework.remoting.support.RemoteInvocation;

import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

public class ClientRemoteInvocationStatefulServiceResultIdProcessor implements RemoteInvocationProcessor {

	public void process(RemoteInvocation invocation, String serviceUrl) {
		Object id = invocation.getAttribute(ClientRemoteInvocationStatefulServiceIdProcessor.STATEFUL_SERVICE_ID_ATTRIBUTE);
		if (id != null) {
			StatefulServiceResultIdHolder.setId(id.toString());
		}
	}
}
