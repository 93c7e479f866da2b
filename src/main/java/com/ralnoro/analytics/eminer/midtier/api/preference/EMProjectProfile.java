/*
 * Adapts the client's project profile to EMPreferenceInterface. The constructor builds a dotted
 * profile path from the preference name and project path and opens the client profile on it; the
 * other methods delegate to that instance. Reads go over the full user-plus-project key list, and
 * any key the profile has no value for falls back to its built-in default.
 */
package com.ralnoro.analytics.eminer.midtier.api.preference;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPMetadataReadException;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.preference.EMDefaultProfile;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The preferences of one project. Values are read project first, then user, then the global
 * profile, and written to the scope that owns the key (see the client's EMProjectProfile,
 * which does the work).
 */
public class EMProjectProfile implements EMPreferenceInterface {

	/**
	 * The client profile that every read, change and persist goes through; it is set once in the
	 * constructor.
	 */
	private com.ralnoro.analytics.eminer.preference.EMProjectProfile _profile;

	public EMProjectProfile(SASProfileInterface sasProfile, MiningProjectPath projectPath, String preferenceName)
			throws RemoteException, ServiceException, EMWIPMetadataReadException {
		// For a preference name "P", server path "/Projects", separator "/" and name "Demo", the
		// path is "P./Projects/Demo".
		String path = preferenceName + "." + projectPath.getServerPath() + projectPath.getSeparator() + projectPath.getName();
		try {
			_profile = new com.ralnoro.analytics.eminer.preference.EMProjectProfile(sasProfile, path);
		} catch (MetadataReadException e) {
			throw new EMWIPMetadataReadException(e.getMessage(), e);
		}
	}

	public EMPreferences getEMPreferences() throws RemoteException, ServiceException {
		// User keys come first, then project keys; a key in both lists is looked up twice, but the
		// map keeps one entry.
		List<String> keys = new ArrayList<String>();
		keys.addAll(EMDefaultProfile.getUserPreferenceList());
		keys.addAll(EMDefaultProfile.getProjectPreferenceList());
		// Project defaults are added after user defaults, so for a key present in both, the
		// project default wins.
		Map<String, String> defaults = new TreeMap<String, String>();
		defaults.putAll(EMDefaultProfile.getUserPreference());
		defaults.putAll(EMDefaultProfile.getProjectPreference());
		Map<String, String> prefs = new TreeMap<String, String>();
		for (String key : keys) {
			String value = _profile.getPreference(key);
			// A key with no stored value and no default maps to null. The TreeMap hands the
			// entries to toEMPreferences in key order.
			prefs.put(key, value != null ? value : defaults.get(key));
		}
		return com.ralnoro.analytics.eminer.midtier.api.preference.EMDefaultProfile.toEMPreferences(prefs);
	}

	public void modifyEMPreference(String key, String value) throws RemoteException, ServiceException {
		_profile.changePreference(key, value);
	}

	/**
	 * Changes made through modifyEMPreference are handed to the client profile; persist is a
	 * separate call on it.
	 */
	public void persist() throws RemoteException, ServiceException {
		_profile.persist();
	}
}
