// Stand-in for the platform's user context: the user signed in on this machine (the operating-system user), whose
// metadata server and repositories are the in-memory metadata server stand-in, and whose preference profile is kept for
// that user while the process runs.
package com.ralnoro.services.user;

import com.ralnoro.preferences.SASProfile;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.LocalInformationService;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserContext implements UserContextInterface, Serializable {

	private static final long serialVersionUID = 1L;

	/** Each user's profile, by user name, while the process runs. */
	private static final Map<String, ProfileInterface> PROFILES = new HashMap<String, ProfileInterface>();

	private final String name;
	private Locale locale = Locale.getDefault();
	private transient SessionContextInterface sessionContext;
	private transient ServerInterface authServer = OMIServer.getLocal();
	private boolean destroyed;

	public UserContext() {
		this(System.getProperty("user.name"));
	}

	public UserContext(String name) {
		this.name = name;
	}

	/** The information service of this machine. */
	public static InformationServiceInterface getInformationService() {
		return LocalInformationService.getInstance();
	}

	public String getName() throws RemoteException {
		return name;
	}

	public String getResolvedUserId() throws RemoteException {
		return name;
	}

	public Locale getLocale() throws RemoteException {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/** The user's identities: one, the user name, with no stored credential. */
	public List getIdentities() throws RemoteException {
		List<UserIdentityInterface> list = new ArrayList<UserIdentityInterface>();
		list.add(new UserIdentity(name, null));
		return list;
	}

	public ServerInterface getAuthServer() throws RemoteException {
		return authServer;
	}

	public void setAuthServer(ServerInterface authServer) {
		this.authServer = authServer;
	}

	public RepositoryInterface getAuthRepository() throws RemoteException {
		try {
			return authServer == null ? null : authServer.getFoundationRepository();
		} catch (com.ralnoro.services.ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public List getRepositories() throws RemoteException {
		List<RepositoryInterface> list = new ArrayList<RepositoryInterface>();
		RepositoryInterface r = getAuthRepository();
		if (r != null) {
			list.add(r);
		}
		return list;
	}

	/** The repository whose id or name is given, or null. */
	public RepositoryInterface getRepository(String id) throws RemoteException {
		for (Object o : getRepositories()) {
			RepositoryInterface r = (RepositoryInterface) o;
			if (id == null || id.equals(r.getISName()) || id.equals(r.getBase())
					|| (r instanceof com.ralnoro.services.information.OMIRepositoryInterface
							&& id.equals(((com.ralnoro.services.information.OMIRepositoryInterface) r)
									.getDefaultRepositoryId()))) {
				return r;
			}
		}
		return null;
	}

	/** The user's profile: a root named after the user holding the "SAS" profile of the preferences. */
	public ProfileInterface getProfile() throws RemoteException {
		synchronized (PROFILES) {
			ProfileInterface profile = PROFILES.get(name);
			if (profile == null) {
				profile = new SASProfile(name);
				try {
					profile.createSubprofile(new SASProfile("SAS"));
				} catch (com.ralnoro.services.ServiceException e) {
					throw new RemoteException(e.getMessage(), e);
				}
				PROFILES.put(name, profile);
			}
			return profile;
		}
	}

	public SessionContextInterface getSessionContext() throws RemoteException {
		return sessionContext;
	}

	public void setSessionContext(SessionContextInterface context) throws RemoteException {
		this.sessionContext = context;
	}

	public boolean isDestroyed() throws RemoteException {
		return destroyed;
	}

	public void destroy() {
		destroyed = true;
	}
}
