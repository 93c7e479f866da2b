/*
 * Exposes the user's preferences through EMPreferenceInterface by working on one named subprofile
 * of the given profile. The constructor makes sure the subprofile exists. Reads layer built-in
 * defaults under the stored attributes, and writes and persist go to that same subprofile by name.
 */
package com.ralnoro.analytics.eminer.midtier.api.preference;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.preference.PreferenceUtil;
import com.ralnoro.preferences.SASProfile;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The user's data-mining client preferences, kept in a named subprofile of the user's
 * top-level profile on the metadata server. Keys never stored there read as their defaults.
 */
public class EMUserProfile implements EMPreferenceInterface {

	/**
	 * The top-level profile; every call on it passes _preferenceName to select the subprofile.
	 */
	private SASProfileInterface _sasProfile;
	private String _preferenceName;

	/**
	 * The named subprofile is created the first time, as the client's EMUserProfile does.
	 */
	public EMUserProfile(SASProfileInterface sasProfile, String preferenceName) throws RemoteException, ServiceException {
		_sasProfile = sasProfile;
		_preferenceName = preferenceName;
		try {
			// The lookup serves only as an existence check. A ServiceException is taken to mean
			// the subprofile is missing, while a RemoteException propagates.
			_sasProfile.getProfile(_preferenceName);
		} catch (ServiceException e) {
			// The new subprofile is created, registered under the name, and persisted before any
			// attribute is read or set.
			SASProfile profile = new SASProfile(_preferenceName);
			_sasProfile.createSubprofile(profile);
			_sasProfile.addProfile(_preferenceName, profile, true);
			_sasProfile.persist(_preferenceName, false);
		}
	}

	@SuppressWarnings("unchecked")
	public EMPreferences getEMPreferences() throws RemoteException, ServiceException {
		Map<String, String> prefs = new TreeMap<String, String>();
		// Layering order is user defaults, then project defaults, then stored attributes, so a
		// stored value overrides any default for the same key.
		prefs.putAll(com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getUserPreference());
		prefs.putAll(com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getProjectPreference());
		Map stored = _sasProfile.getAllAttributes(_preferenceName);
		// With no stored attributes the result is the defaults alone.
		if (stored != null) {
			// The raw map is cast to lists of strings per key and flattened to single strings
			// before merging.
			prefs.putAll(PreferenceUtil.convertArrayListToString((Map<Object, ArrayList<String>>) stored));
		}
		return EMDefaultProfile.toEMPreferences(prefs);
	}

	public void modifyEMPreference(String key, String value) throws RemoteException, ServiceException {
		_sasProfile.setAttribute(_preferenceName, key, value);
	}

	public void persist() throws RemoteException, ServiceException {
		_sasProfile.persist(_preferenceName, true);
	}
}
