// Stand-in for the platform's client security processor: sends a service ticket of the signed-in user along with each remote invocation (one ticket a call, so a call that has one already keeps it).
package com.ralnoro.svcs.remoting.security;

import org.springframework.remoting.support.RemoteInvocation;

import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

public class ClientRemoteInvocationSecurityProcessor implements RemoteInvocationProcessor {

	public static final String TICKET_ATTRIBUTE = "com.ralnoro.svcs.remoting.ticket";

	public void process(RemoteInvocation invocation, String serviceUrl) {
		AuthenticationClient client = AuthenticationClientHolder.get();
		if (client != null && serviceUrl != null && invocation.getAttribute(TICKET_ATTRIBUTE) == null) {
			invocation.addAttribute(TICKET_ATTRIBUTE, client.acquireTicket(serviceUrl));
		}
	}
}
