// Stand-in for the platform's preference profile: a named node of a preference tree, holding attributes and named subprofiles in memory.
package com.ralnoro.preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.ProfileInterface;

/**
 * A path names this profile when it is empty or the profile's own name, else a subprofile.
 */
public class SASProfile implements SASProfileInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final Map<String, ProfileInterface> subprofiles = new LinkedHashMap<String, ProfileInterface>();

	public SASProfile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private boolean isSelf(String path) {
		return path == null || path.length() == 0 || path.equals(name);
	}

	private ProfileInterface target(String path) throws ServiceException {
		if (isSelf(path)) {
			return this;
		}
		ProfileInterface profile = subprofiles.get(path);
		if (profile == null) {
			throw new ServiceException("No profile " + path + " in profile " + name);
		}
		return profile;
	}

	public String getAttribute(String path, String key) throws ServiceException, java.rmi.RemoteException {
		if (isSelf(path)) {
			return attributes.get(key);
		}
		return target(path).getAttribute(path, key);
	}

	public void setAttribute(String path, String key, String value) throws ServiceException, java.rmi.RemoteException {
		if (isSelf(path)) {
			attributes.put(key, value);
		} else {
			target(path).setAttribute(path, key, value);
		}
	}

	public void removeAttribute(String path, String key) throws ServiceException, java.rmi.RemoteException {
		if (isSelf(path)) {
			attributes.remove(key);
		} else {
			target(path).removeAttribute(path, key);
		}
	}

	/** Each attribute's value as a list of its one value, as the profile service answers. */
	public Map getAllAttributes(String path) throws ServiceException, java.rmi.RemoteException {
		if (isSelf(path)) {
			Map<String, ArrayList<String>> all = new HashMap<String, ArrayList<String>>();
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				all.put(entry.getKey(), new ArrayList<String>(Collections.singletonList(entry.getValue())));
			}
			return all;
		}
		return target(path).getAllAttributes(path);
	}

	public ProfileInterface getProfile(String path) throws ServiceException, java.rmi.RemoteException {
		return target(path);
	}

	public void createSubprofile(ProfileInterface profile) throws ServiceException, java.rmi.RemoteException {
		if (profile instanceof SASProfile) {
			String childName = ((SASProfile) profile).getName();
			if (!subprofiles.containsKey(childName)) {
				subprofiles.put(childName, profile);
			}
		}
	}

	public void addProfile(String path, ProfileInterface profile, boolean replace) throws ServiceException, java.rmi.RemoteException {
		if (replace || !subprofiles.containsKey(path)) {
			subprofiles.put(path, profile);
		}
	}

	/**
	 * The profile lives in memory with the user context that holds it; persisting checks the path only.
	 */
	public void persist(String path, boolean recursive) throws ServiceException, java.rmi.RemoteException {
		target(path);
	}

	public String getAttributeValue(String key) {
		return attributes.get(key);
	}

	public void setAttributeValue(String key, String value) {
		attributes.put(key, value);
	}

	public String toString() {
		return name + attributes;
	}
}
