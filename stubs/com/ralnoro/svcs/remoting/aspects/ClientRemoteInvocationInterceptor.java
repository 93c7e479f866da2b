// Stand-in for the platform's client-side remote invocation interceptor: the interceptor a client puts on its request executor.
package com.ralnoro.svcs.remoting.aspects;

public class ClientRemoteInvocationInterceptor extends RemoteInvocationInterceptor {
}
