// Stand-in for the platform's server-side remote invocation interceptor: the interceptor a server puts on its invocation executor, processing each received invocation.
package com.ralnoro.svcs.remoting.aspects;

public class ServerRemoteInvocationInterceptor extends RemoteInvocationInterceptor {
}
