// Stand-in for the platform's ticketing HTTP invoker proxy: an HTTP invoker proxy that sends a service ticket of the signed-in user with each call.
package com.ralnoro.svcs.remoting.client;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.RemoteInvocation;

import com.ralnoro.svcs.remoting.security.ClientRemoteInvocationSecurityProcessor;

public class SASClientTicketingProxy extends HttpInvokerProxyFactoryBean {

	private final ClientRemoteInvocationSecurityProcessor securityProcessor = new ClientRemoteInvocationSecurityProcessor();

	@Override
	protected RemoteInvocation createRemoteInvocation(MethodInvocation methodInvocation) {
		RemoteInvocation invocation = super.createRemoteInvocation(methodInvocation);
		securityProcessor.process(invocation, getServiceUrl());
		return invocation;
	}
}
