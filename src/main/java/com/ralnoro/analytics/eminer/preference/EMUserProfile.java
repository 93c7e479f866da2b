/*
 * Reads and writes Enterprise Miner user preferences through a SAS profile, or serves a fixed
 * default map when no profile is given. The constructor runs init, which either fills the default
 * map or finds the EM_USER_PROFILE subprofile. If that lookup throws, init creates and persists
 * the subprofile, and it seeds the subprofile with defaults when the DividerLocation1 attribute is
 * missing. Writes and deletes go to the SAS profile under EM_USER_PROFILE, but only for keys that
 * PreferenceUtil.isKeyInList finds in the user preference list. They last only after persist is
 * called. With a null profile every mutator returns at once, so the default map keeps the values
 * it was built with.
 */
package com.ralnoro.analytics.eminer.preference;

import com.ralnoro.preferences.SASProfile;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.ProfileInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the PreferenceHandler for the User.
 *
 */

public class EMUserProfile implements EMProfileInterface {

	private SASProfileInterface _sasProfile;
	private ProfileInterface _userProfile;
	/**
	 * Filled only when there is no profile, with user defaults first and then project defaults, so
	 * a key present in both keeps the project value.
	 */
	private Map _defaultProfile;
	
	public EMUserProfile(SASProfileInterface sasProf) throws Exception {
		_defaultProfile = new HashMap();
		_sasProfile = sasProf;
		init(_sasProfile);
	}
	
	/**
	 * addPreference and changePreference behave the same: a key outside the user preference list,
	 * compared trimmed and ignoring case, is silently ignored.
	 */
	public void addPreference(String key, String value) throws RemoteException, ServiceException {
		if(_sasProfile == null) return; // no sasProfile
		// check if the key is in the user preference list
		if(PreferenceUtil.isKeyInList(EMDefaultProfile.getUserPreferenceList(), key))
			_sasProfile.setAttribute(EM_USER_PROFILE, key, value);
	}

	public void changePreference(String key, String value) throws RemoteException, ServiceException {
		if(_sasProfile == null) return; // no sasProfile
		// check if the key is in the user preference list
		if(PreferenceUtil.isKeyInList(EMDefaultProfile.getUserPreferenceList(), key))
			_sasProfile.setAttribute(EM_USER_PROFILE, key, value);
	}
	
	public void deletePreference(String key) throws RemoteException, ServiceException {
		if(_sasProfile == null) return; // no sasProfile
		// check if the key is in the user preference list
		if(PreferenceUtil.isKeyInList(EMDefaultProfile.getUserPreferenceList(), key))
			_sasProfile.removeAttribute(EM_USER_PROFILE, key);
	}
	
	/**
	 * Unlike the mutators, a read does not check the key against the preference list.
	 */
	public String getPreference(String key) throws RemoteException, ServiceException {
		if(_sasProfile == null) return (String) _defaultProfile.get(key); // no sasProfile
		return (String) _sasProfile.getAttribute(EM_USER_PROFILE, key);
	}
	
	/**
	 * Merges every attribute of the SAS profile with those of the user subprofile and cuts each
	 * list value to its first element. Subprofile entries are added second, so they win when keys
	 * are equal.
	 */
	public Map getPreferences() throws RemoteException, ServiceException {
		if(_sasProfile == null) return _defaultProfile; // no sasProfile
		Map sasPref = _sasProfile.getAllAttributes("");
		Map userPref = _userProfile.getAllAttributes("");
		Map user = getUserProfile(sasPref, userPref);
		return user;
	}
	
	public void persist() throws RemoteException, ServiceException {
		if(_sasProfile == null) return; // no sasProfile
		_sasProfile.persist(EM_USER_PROFILE, false);
	}
	
	private void init(SASProfileInterface sasProf) throws RemoteException, ServiceException {
		if(sasProf == null) {
			_defaultProfile.putAll(EMDefaultProfile.getUserPreference());
			_defaultProfile.putAll(EMDefaultProfile.getProjectPreference());
			return;
		}
		
		// A ServiceException from the lookup is taken to mean the subprofile is missing. It is
		// then created, registered and persisted, and fetched again so that the stored instance is
		// the one used.
		try{
			_userProfile = sasProf.getProfile(EM_USER_PROFILE);
		}catch(ServiceException e) {
			_userProfile = new SASProfile(EM_USER_PROFILE);
			sasProf.createSubprofile(_userProfile);
            sasProf.addProfile(EM_USER_PROFILE, _userProfile, true);
            sasProf.persist(EM_USER_PROFILE, false);
            _userProfile = sasProf.getProfile(EM_USER_PROFILE);
        }
        
		if(_userProfile != null){
			// DividerLocation1 marks that defaults were already written; when it is absent the
			// defaults are seeded, and any failure there is only printed so construction still
			// succeeds.
			String divid1 = (String) _userProfile.getAttribute(EM_USER_PROFILE, "DividerLocation1");
			if(divid1 == null){
				try{
					addUserDefaultProfile();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else{
			_userProfile = new SASProfile(EM_USER_PROFILE);
            sasProf.createSubprofile(_userProfile);
            sasProf.addProfile(EM_USER_PROFILE, _userProfile, true);
            sasProf.persist(EM_USER_PROFILE, false);
            _userProfile = sasProf.getProfile(EM_USER_PROFILE);
		}
	}
	
	private Map getUserProfile(Map sysProf, Map userProf){
		Map user = new HashMap();
		user.putAll(PreferenceUtil.convertArrayListToString(sysProf));
		user.putAll(PreferenceUtil.convertArrayListToString(userProf));
		return user;
	}
	
	/**
	 * Writes user defaults, then project defaults, into the SAS profile and persists them. This
	 * needs a non-null _sasProfile, which holds because init returns early when the profile is
	 * null.
	 */
	private void addUserDefaultProfile() throws RemoteException, ServiceException {
		
		/*************User Preference************/
		Map<String, String> userPref = EMDefaultProfile.getUserPreference();
		for (Map.Entry<String, String> entry : userPref.entrySet()) {
			_sasProfile.setAttribute(EM_USER_PROFILE, entry.getKey(), entry.getValue());
		}
			// the following is for setting the project preferences
		Map<String, String> projPref = EMDefaultProfile.getProjectPreference();
		for (Map.Entry<String, String> entry : projPref.entrySet()) {
			_sasProfile.setAttribute(EM_USER_PROFILE, entry.getKey(), entry.getValue());
		}
		// following is needed to persist to sprofile
		persist();
	}

}
