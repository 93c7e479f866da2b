// Stand-in for the platform's security token service client: gets the token a web service call is signed with, here a service ticket from the sign-in client of the current thread.
package com.ralnoro.svcs.commons.webservice.client;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

public class SecurityTokenServiceClient {

	/**
	 * Returns a ticket for the given service URL, or null when nobody is signed in.
	 */
	public String getToken(String serviceUrl) {
		AuthenticationClient client = AuthenticationClientHolder.get();
		return client == null ? null : client.acquireTicket(serviceUrl);
	}
}
