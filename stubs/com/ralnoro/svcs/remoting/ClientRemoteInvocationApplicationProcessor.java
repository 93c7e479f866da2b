// Stand-in for the platform's client application processor: sends the client application name along with each remote invocation.
package com.ralnoro.svcs.remoting;

import org.springframework.remoting.support.RemoteInvocation;

import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;

public class ClientRemoteInvocationApplicationProcessor implements RemoteInvocationProcessor {

	public static final String APPLICATION_NAME_ATTRIBUTE = "com.ralnoro.svcs.remoting.clientApplicationName";

	public void process(RemoteInvocation invocation, String serviceUrl) {
		String name = ClientApplicationNameHolder.getFullApplicationName();
		if (name != null) {
			invocation.addAttribute(APPLICATION_NAME_ATTRIBUTE, name);
		}
	}
}
