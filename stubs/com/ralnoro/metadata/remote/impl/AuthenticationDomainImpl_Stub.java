// Stand-in for the platform's metadata server remote stub class of authentication domains.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.AuthenticationDomain;

public abstract class AuthenticationDomainImpl_Stub extends RootImpl implements AuthenticationDomain {
}
