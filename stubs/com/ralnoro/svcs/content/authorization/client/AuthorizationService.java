// Stand-in for the platform's content authorization service: the permissions a user holds on content objects (held by the client, not called).
package com.ralnoro.svcs.content.authorization.client;

public interface AuthorizationService {
}
