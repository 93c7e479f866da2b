// Stand-in for the platform's sign-in credential: a user name, an (encoded) password and an authentication domain.
package com.ralnoro.services.security.login;

import java.io.Serializable;

public class PFSCredential implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userName;
	private final transient String password;
	private final String domain;

	public PFSCredential(String userName, String password, String domain) {
		this.userName = userName;
		this.password = password;
		this.domain = domain;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getDomain() {
		return domain;
	}
}
