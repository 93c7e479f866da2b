// Stand-in for the platform's credential management service: the credentials a signed-in user holds for other authentication domains (loaded by the client at logon, not called).
package com.ralnoro.svcs.authentication.client;

public interface CredentialManagementService {
}
