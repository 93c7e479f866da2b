// Stand-in for the platform's authorization service: the details and granted authorities of the signed-in user.
package com.ralnoro.svcs.authorization.client;

import org.springframework.security.core.userdetails.UserDetails;

public interface AuthorizationService {

	UserDetails getUserDetails();
}
