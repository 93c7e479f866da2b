// Stand-in for the platform's metadata server implementation class of authentication domains.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.AuthenticationDomain;

public abstract class AuthenticationDomainImpl extends RootImpl implements AuthenticationDomain {
}
