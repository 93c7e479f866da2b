/*
 * Layers one project's preferences over the EM user-level preferences, which sit over the base
 * profile. With no profile given, it answers reads from a map of all defaults and ignores writes,
 * deletes and persist. With a profile it finds or creates the EM_USER_PROFILE subprofile and,
 * under it, a subprofile named after the dotted project path. Writes go to one level according to
 * which EMDefaultProfile key list holds the key. Reads fall back from project to user to base.
 */
package com.ralnoro.analytics.eminer.preference;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.exception.RB;
import com.ralnoro.preferences.SASProfile;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.ProfileInterface;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class EMProjectProfile implements EMProfileInterface {
	/**
	 * Null marks defaults-only mode; every public method checks it first.
	 */
	private SASProfileInterface _sasProf; 
	private ProfileInterface _userProfile;
	private ProfileInterface _projectProfile; 
	private String _path;
	
	/**
	 * Filled only in defaults-only mode.
	 */
	private Map _defaultProfile = new HashMap();
	
	public EMProjectProfile() throws RemoteException, ServiceException, MetadataReadException {
		init(null);
	}
	
	public EMProjectProfile(SASProfileInterface sasProf, String projectPath) throws RemoteException, ServiceException, MetadataReadException {
		_sasProf =  sasProf;
		// Example: "/a/b" becomes ".a.b". A null projectPath throws NullPointerException here.
		_path = projectPath.replaceAll("/", ".");
		init(sasProf);
	}

	public void addPreference(String key, String value) throws RemoteException, ServiceException {
		if (_sasProf == null)
			return;
		
		// Project keys go to _userProfile under the dotted path; user keys go to _sasProf under
		// EM_USER_PROFILE; keys in neither list are dropped silently.
		if (PreferenceUtil.isKeyInList(EMDefaultProfile.getProjectPreferenceList(), key))
			_userProfile.setAttribute(_path, key, value);
		else if (PreferenceUtil.isKeyInList(EMDefaultProfile.getUserPreferenceList(), key))
			_sasProf.setAttribute(EM_USER_PROFILE, key, value);
	}
	
	public void changePreference(String key, String value) throws RemoteException, ServiceException {
		if (_sasProf == null)
			return;
		
		// Same routing as addPreference.
		if (PreferenceUtil.isKeyInList(EMDefaultProfile.getProjectPreferenceList(), key))
			_userProfile.setAttribute(_path, key, value);
		else if (PreferenceUtil.isKeyInList(EMDefaultProfile.getUserPreferenceList(), key))
			_sasProf.setAttribute(EM_USER_PROFILE, key, value);
	}
	
	public void deletePreference(String key) throws RemoteException, ServiceException {
		if (_sasProf == null)
			return;
		// Runs before the routed branch, so a user key is also cleared from the project path.
		_userProfile.removeAttribute(_path, key);
		if (PreferenceUtil.isKeyInList(EMDefaultProfile.getProjectPreferenceList(), key))
			_userProfile.removeAttribute(_path, key);
		else if (PreferenceUtil.isKeyInList(EMDefaultProfile.getUserPreferenceList(), key))
			_sasProf.removeAttribute(EM_USER_PROFILE, key);
	}
	
	public String getPreference(String key) throws RemoteException, ServiceException {
		if (_sasProf == null)
			return (String) _defaultProfile.get(key);
		
		// Fallback order: project subprofile, then the EM_USER_PROFILE attribute, then the base
		// profile; the first non-null wins.
		String pref = _projectProfile.getAttribute(_path, key);
		if (pref == null)
			pref = _userProfile.getAttribute(EM_USER_PROFILE, key);
		
		if (pref == null)
			pref = _sasProf.getAttributeValue(key);
		
		return pref;
	}
	
	public Map getPreferences() throws RemoteException, ServiceException {
		if (_sasProf == null)
			return _defaultProfile;
		
		// Only project-level attributes are returned, copied into a new map after PreferenceUtil
		// converts list values.
		Map project = _projectProfile.getAllAttributes("");
		Map projPref = new HashMap();
		projPref.putAll(PreferenceUtil.convertArrayListToString(project));
		
		return projPref;
	}
	
	public void persist() throws RemoteException, ServiceException {
		if (_sasProf == null)
			return;
		
		// Saves the project path first, then the EM_USER_PROFILE subprofile.
		_userProfile.persist(_path, false);
		_sasProf.persist(EM_USER_PROFILE, true);
	}
	
	private void init(SASProfileInterface sasProf) 	throws RemoteException, ServiceException, MetadataReadException {
		if (sasProf == null) {
			// Project defaults are added after user defaults, so a shared key would take the
			// project value.
			_defaultProfile.putAll(EMDefaultProfile.getUserPreference());
			_defaultProfile.putAll(EMDefaultProfile.getProjectPreference());
			return;
		}
		
		// Any exception from getProfile leads to creating, registering and refetching the
		// subprofile.
		try {
			_userProfile = sasProf.getProfile(EM_USER_PROFILE);
		} catch (Exception e) {
			_userProfile = new com.ralnoro.preferences.SASProfile(EM_USER_PROFILE);
			sasProf.createSubprofile(_userProfile);
			sasProf.addProfile(EM_USER_PROFILE, _userProfile, true);
			
			_userProfile = sasProf.getProfile(EM_USER_PROFILE);
		}
		// Covers getProfile returning null without throwing.
		if (_userProfile == null) {
			String msg = RB.getString("exception.metadata.profile.notexist");
			String rmsg = MessageFormat.format(msg, EM_USER_PROFILE);
			throw new MetadataReadException(rmsg);
		}

		// get project level preference
		try {
			_projectProfile = _userProfile.getProfile(_path);
		} catch (ServiceException e) {
		    SASProfile profile = new SASProfile(_path);
		    _userProfile.createSubprofile(profile);
		    _userProfile.addProfile(_path, profile, true);
		    // Saved at once, before being fetched back as the project profile.
		    _userProfile.persist(_path, false);
		    
			_projectProfile = (com.ralnoro.preferences.SASProfileInterface)_userProfile.getProfile(_path);
		}		
	}
}
