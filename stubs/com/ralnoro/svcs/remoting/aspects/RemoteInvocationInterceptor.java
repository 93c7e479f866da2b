// Stand-in for the platform's remote invocation interceptor: advice on an HTTP invoker request executor that runs the pre-processors on each invocation before it is sent, and the post-processors after it returns.
package com.ralnoro.svcs.remoting.aspects;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.support.RemoteInvocation;

import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

public class RemoteInvocationInterceptor implements MethodInterceptor {

	private List<RemoteInvocationProcessor> preProcessors = new ArrayList<RemoteInvocationProcessor>();

	private List<RemoteInvocationProcessor> postProcessors = new ArrayList<RemoteInvocationProcessor>();

	public void setPreProcessors(List<RemoteInvocationProcessor> preProcessors) {
		this.preProcessors = preProcessors != null ? preProcessors : new ArrayList<RemoteInvocationProcessor>();
	}

	public void setPostProcessors(List<RemoteInvocationProcessor> postProcessors) {
		this.postProcessors = postProcessors != null ? postProcessors : new ArrayList<RemoteInvocationProcessor>();
	}

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		RemoteInvocation remoteInvocation = null;
		String serviceUrl = null;
		for (Object argument : methodInvocation.getArguments()) {
			if (argument instanceof RemoteInvocation) {
				remoteInvocation = (RemoteInvocation) argument;
			} else if (argument instanceof HttpInvokerClientConfiguration) {
				serviceUrl = ((HttpInvokerClientConfiguration) argument).getServiceUrl();
			}
		}
		if (remoteInvocation != null) {
			for (RemoteInvocationProcessor processor : preProcessors) {
				processor.process(remoteInvocation, serviceUrl);
			}
		}
		Object result = methodInvocation.proceed();
		if (remoteInvocation != null) {
			for (RemoteInvocationProcessor processor : postProcessors) {
				processor.process(remoteInvocation, serviceUrl);
			}
		}
		return result;
	}
}
