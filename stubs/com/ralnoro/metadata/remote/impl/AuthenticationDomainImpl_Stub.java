// Stand-in for the platform's metadata server remote stub type of authentication domains (objects reached on another
// machine); the in-memory metadata objects are never ones.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.AuthenticationDomain;

public interface AuthenticationDomainImpl_Stub extends RootImpl, AuthenticationDomain {
}
