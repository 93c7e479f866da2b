// Stand-in for the platform's connection manager (sign-in): a plain stand-in on this machine, where the workspace user is the
// operating system user, signed in without a password and holding no logins for authentication domains.
package com.ralnoro.workspace;

import java.net.PasswordAuthentication;

public class ConnectionManager {

	/** The signed-in user: the operating system user of this machine. */
	public String getUser() {
		return System.getProperty("user.name");
	}

	/** No password is kept for the local sign-in. */
	public String getPassword() {
		return null;
	}

	/** No logins are held for authentication domains on this machine. */
	public PasswordAuthentication getLogin(String domain) {
		return null;
	}
}
