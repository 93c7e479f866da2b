package com.ralnoro.analytics.eminer.midtier.api.preference;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.util.Map;
import java.util.TreeMap;

/**
 * The default data-mining client preferences, as transfer beans. The values are the ones the client
 * seeds its profiles with.
 */
public class EMDefaultProfile {

	public EMDefaultProfile() {
	}

	/**
	 * All defaults: user-level and project-level keys.
	 */
	public EMPreferences getEMDefaultPreferences() {
		// A TreeMap keeps the keys sorted, so the preference list comes out in key order.
		Map<String, String> prefs = new TreeMap<String, String>();
		prefs.putAll(com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getUserPreference());
		// Project defaults go in after user defaults, so on a key present in both the project
		// default wins.
		prefs.putAll(com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getProjectPreference());
		return toEMPreferences(prefs);
	}

	/**
	 * The defaults of the keys that are stored per project.
	 */
	public EMPreferences getEMDefaultProjectPreferences() {
		Map<String, String> prefs = new TreeMap<String, String>();
		prefs.putAll(com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getProjectPreference());
		return toEMPreferences(prefs);
	}

	static EMPreferences toEMPreferences(Map<String, String> prefs) {
		EMPreferences emPref = new EMPreferences();
		// Adds one pair per entry, null values included. An empty map gives an empty
		// EMPreferences.
		for (Map.Entry<String, String> entry : prefs.entrySet()) {
			NameValuePair nv = new NameValuePair();
			nv.setName(entry.getKey());
			nv.setValue(entry.getValue());
			emPref.getEMPreference().add(nv);
		}
		return emPref;
	}
}
