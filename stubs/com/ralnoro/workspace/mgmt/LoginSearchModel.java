// Stand-in for the platform's login search model: finds the logins of a repository by user ID (with * and ? wildcards) and
// authentication domain, and holds the logins the user picked from what was found.
package com.ralnoro.workspace.mgmt;

import com.ralnoro.metadata.remote.AuthenticationDomain;
import com.ralnoro.metadata.remote.Login;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LoginSearchModel {

	private MdFactory m_factory;
	private MdObjectStore m_store;
	private final String m_repository;
	private AuthenticationDomain m_domain;
	private String m_userID = "";
	private List<Login> m_results = new ArrayList<Login>();

	/**
	 * @param factory the metadata factory searched through
	 * @param store the store the logins found are read into
	 * @param repository the id of the repository searched
	 */
	public LoginSearchModel(MdFactory factory, MdObjectStore store, String repository) {
		m_factory = factory;
		m_store = store;
		m_repository = repository;
	}

	public void setAuthDomain(AuthenticationDomain domain) {
		m_domain = domain;
	}


	public void setUserID(String userID) {
		m_userID = userID == null ? "" : userID;
	}

	public String getUserID() {
		return m_userID;
	}

	/** The logins whose user ID matches the user ID pattern and whose domain is the domain set (any when none). */
	public List<Login> search() throws RemoteException, MdException {
		Pattern pattern = Pattern.compile(m_userID.length() == 0 ? ".*"
				: Pattern.quote(m_userID).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"), Pattern.CASE_INSENSITIVE);
		List<Login> found = new ArrayList<Login>();
		for (Object o : m_factory.getOMIUtil().getMetadataObjectsSubset(m_store, m_repository, "Login", 0, null)) {
			Login login = (Login) o;
			String user = login.getUserID();
			if (user == null || !pattern.matcher(user).matches()) {
				continue;
			}
			if (m_domain != null && !m_domain.equals(login.getDomain())) {
				continue;
			}
			found.add(login);
		}
		return found;
	}

	/** The logins picked. */
	public List<Login> getResults() {
		return m_results;
	}

	public void setResults(List<Login> results) {
		m_results = new ArrayList<Login>(results);
	}

	/** Lets go of the store and the logins. */
	public void dispose() {
		m_results.clear();
		m_store = null;
		m_factory = null;
	}
}
