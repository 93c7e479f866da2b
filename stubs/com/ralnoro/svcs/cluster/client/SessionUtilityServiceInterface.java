// Stand-in for the platform's session utility service: keeps a server-side session alive.
package com.ralnoro.svcs.cluster.client;

public interface SessionUtilityServiceInterface {

	void sessionCheck();
}
