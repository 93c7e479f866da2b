// Stand-in for the platform's client stateful service id processor: sends the id of the stateful service instance that the calling thread addresses along with each remote invocation.
package com.ralnoro.svcs.remoting.httpinvoker.stateful;

import org.springframework.remoting.support.RemoteInvocation;

import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

public class ClientRemoteInvocationStatefulServiceIdProcessor implements RemoteInvocationProcessor {

	public static final String STATEFUL_SERVICE_ID_ATTRIBUTE = "com.ralnoro.svcs.remoting.statefulServiceId";

	public void process(RemoteInvocation invocation, String serviceUrl) {
		String id = StatefulServiceIdHolder.getId();
		if (id != null) {
			invocation.addAttribute(STATEFUL_SERVICE_ID_ATTRIBUTE, id);
		}
	}
}
