// Stand-in for the platform's user identity: a principal and its credential.
package com.ralnoro.services.user;

public interface UserIdentityInterface {

	Object getPrincipal();

	Object getCredential();
}
