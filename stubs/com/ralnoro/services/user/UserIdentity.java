// Stand-in for the platform's user identity: a principal (user name) and its credential.
package com.ralnoro.services.user;

import java.io.Serializable;

public class UserIdentity implements UserIdentityInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private final Object principal;
	private final transient Object credential;

	public UserIdentity(Object principal, Object credential) {
		this.principal = principal;
		this.credential = credential;
	}

	public Object getPrincipal() {
		return principal;
	}

	public Object getCredential() {
		return credential;
	}

	public String toString() {
		return String.valueOf(principal);
	}
}
