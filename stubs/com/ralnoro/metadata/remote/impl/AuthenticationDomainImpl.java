// Stand-in for the platform's metadata server implementation type of authentication domains: the in-memory authentication
// domains of com.ralnoro.metadata.remote.MdObjects are ones.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.AuthenticationDomain;

public interface AuthenticationDomainImpl extends RootImpl, AuthenticationDomain {
}
