// Stand-in for the platform's identity information service: looks users up by user name.
package com.ralnoro.svcs.identity.client;

public interface IdentityInformationService {

	User getUser(String userName);
}
