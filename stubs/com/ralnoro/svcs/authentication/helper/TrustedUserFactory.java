// Stand-in for the platform's trusted user factory: held by the logon handler for trusted (server-to-server) sign-ins; not called.
package com.ralnoro.svcs.authentication.helper;

public interface TrustedUserFactory {
}
