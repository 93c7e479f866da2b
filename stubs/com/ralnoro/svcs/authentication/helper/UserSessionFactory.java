// Stand-in for the platform's user session factory: the local platform session and user context of the signed-in caller.
package com.ralnoro.svcs.authentication.helper;

import java.rmi.RemoteException;

import org.springframework.security.core.context.SecurityContext;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

public interface UserSessionFactory {

	/**
	 * The local session of the user the security context belongs to.
	 */
	SessionContextInterface getLocalSession(SecurityContext securityContext) throws RemoteException;

	/**
	 * The user context of the caller of the current thread.
	 */
	UserContextInterface getLocalUser() throws RemoteException;
}
