// Plain stand-in for the platform's user session factory in a hosted mid-tier: with no sign-in server here, the caller is the authenticated name of the security context, else the operating-system user, and each user keeps one local session with its user context.
package com.ralnoro.svcs.authentication.helper;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.analytics.eminer.midtier.services.helper.WorkstationSessionContext;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;

public class LocalUserSessionFactory implements UserSessionFactory {

	private final Map<String, SessionContextInterface> sessions = new ConcurrentHashMap<String, SessionContextInterface>();

	public SessionContextInterface getLocalSession(SecurityContext securityContext) throws RemoteException {
		Authentication caller = securityContext == null ? null : securityContext.getAuthentication();
		String name = caller != null && caller.getName() != null ? caller.getName() : System.getProperty("user.name");
		SessionContextInterface session = sessions.get(name);
		if (session == null) {
			session = new WorkstationSessionContext();
			UserContext user = new UserContext(name);
			user.setSessionContext(session);
			session.setUserContext(user);
			sessions.put(name, session);
		}
		return session;
	}

	public UserContextInterface getLocalUser() throws RemoteException {
		return getLocalSession(SecurityContextHolder.getContext()).getUserContext();
	}
}
