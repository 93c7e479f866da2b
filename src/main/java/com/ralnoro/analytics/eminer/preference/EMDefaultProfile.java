/*
 * Seeds a root user's profile with default preference values the first time it is used, and hands
 * out the preference key lists and default-value maps as static helpers. The constructor stores
 * the root and calls init(), which fetches the profile named EM_GLOBLE_PROFILE and checks one
 * sentinel key. If the sentinel is blank or missing, init() writes every user default, then every
 * project default, then persists once. The get and change methods delegate to the fetched profile,
 * so they rely on init() having run, which the constructor ensures. EMProjectProfile uses the
 * static key lists to decide where each key is stored.
 */
package com.ralnoro.analytics.eminer.preference;

import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.ProfileInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constants used unqualified throughout come from EMDefaultProfileInterface, which this class
 * implements.
 */
public class EMDefaultProfile implements EMDefaultProfileInterface {
	
	/**
	 * Root profile given by the caller; the profile named EM_GLOBLE_PROFILE is looked up and
	 * persisted through it.
	 */
	private ProfileInterface _rootUser;
	/**
	 * Assigned only in init(); until then every delegating method would hit a null reference.
	 */
	private com.ralnoro.preferences.SASProfileInterface _sasProfile;
	/**
	 * Shared by all instances and returned as-is by getUserPreferenceList, so a caller that
	 * changes the list changes routing everywhere.
	 */
	private static List<String> _userProfile;
	/**
	 * Keys that EMProjectProfile stores per project rather than per user.
	 */
	private static List<String> _projProfile;
	
	static {
		// A new user key must be added here, in addUserPreference and in getUserPreference, or it
		// is either not seeded or not routed.
		_userProfile = new ArrayList<String>();
		_userProfile.add(EM_USER_VARIABLES_WINDOWGEOMETRY);
		_userProfile.add(EM_USER_TABLEBROWSE_WINDOWGEOMETRY);
		_userProfile.add(EM_USER_DATAEXPLORER_WINDOWGEOMETRY);
		_userProfile.add(EM_USER_RESULTS_WINDOWGEOMETRY);
		_userProfile.add(EM_USER_WINDOWGEOMETRY);
		_userProfile.add(EM_USER_HELPBROKER_WINDOWGEOMETRY);
		_userProfile.add(EM_USER_DIVIDERLOCATION_1);
		_userProfile.add(EM_USER_DIVIDERLOCATION_2);
		_userProfile.add(EM_USER_DIVIDERLOCATION_3);
		_userProfile.add(EM_USER_LOOKANDFEEL);
		_userProfile.add(EM_USER_PROPERTYSHEETTOOLTIPS);
		_userProfile.add(EM_USER_TOOLSPALETTETOOLTIPS);
		_userProfile.add(EM_USER_SAMPLEMETHOD);
		_userProfile.add(EM_USER_SAMPLEFETCHSIZE);
		_userProfile.add(EM_USER_PROPERTYSHEETVIEW);
		_userProfile.add(EM_USER_CODENODEEDITOR_PANE);
		_userProfile.add(EM_USER_CODENODESCORECODEEDITOR_PANE);
		_userProfile.add(EM_USER_RULESELECTOR_SPLITPANE_STATE);
		_userProfile.add(EM_USER_FORMULABUILDER_SPLITPANE_STATE);
		_userProfile.add(EM_USER_MRUCAPACITY);
		_userProfile.add(EM_USER_MRU);
        // Although declared as a result key, this is listed with the user keys, so
        // EMProjectProfile stores it at user level.
        _userProfile.add(EM_RESULT_LOGOUTPUT_LINENUMBERS);
		
		// Six project keys; the first, EM_PROJECT_JSCORE, is also the sentinel read by
		// isEMPreferenceInit.
		_projProfile = new ArrayList<String>();
		_projProfile.add(EM_PROJECT_JSCORE);
		_projProfile.add(EM_PROJECT_CSCORE);
		_projProfile.add(EM_PROJECT_GRIDPROCESSING);
		_projProfile.add(EM_PROJECT_GRIDOPTIONSSET);
		_projProfile.add(EM_PROJECT_JAVAPACKAGENAME);
		_projProfile.add(EM_PROJECT_SAMPLERANDOMSEED);
	}
	
	/**
	 * Runs init() immediately, so any failure to fetch the profile or write defaults surfaces as
	 * an exception from construction.
	 */
	public EMDefaultProfile(ProfileInterface userRoot) throws Exception {
		_rootUser = userRoot;
		init();
	}
	
	public void changePreference(String key, String value) throws RemoteException  {
		// Writes the value on the fetched profile but does not call persist.
		_sasProfile.setAttributeValue(key, value);
	}
	
	public String getPreference(String key) throws RemoteException, ServiceException  {
		return _sasProfile.getAttributeValue(key);
	}
	
	public Map getPreferences() throws RemoteException, ServiceException  {
		// The literal passed here is the same text as EM_GLOBLE_PROFILE.
		return _sasProfile.getAllAttributes("SAS");
	}
	
	public void init() throws Exception {
		// The cast throws ClassCastException if the returned profile is not a SASProfileInterface.
		_sasProfile = (SASProfileInterface) _rootUser.getProfile(EM_GLOBLE_PROFILE);
		
		// check if any EM preferences exist
		if (isEMPreferenceInit())
			return;
		
		// Reached when the sentinel is null, blank or its lookup threw; each listed key is then
		// set to its default, overwriting any value already present.
		addUserPreference();
		
		addProjectPreference();
		
		// Saves once, after both groups of defaults are set.
		persist();
	}
	
	public void persist() throws RemoteException, ServiceException {
		_rootUser.persist(EM_GLOBLE_PROFILE,false);
	}
	
	/**
	 * Returns the shared static list, not a copy.
	 */
	public static List<String> getUserPreferenceList() {
		return _userProfile;
	}
	
	public static List<String> getProjectPreferenceList() {
		return _projProfile;
	}
	//Add  preferences that used by EM themselves
	private void addUserPreference() throws RemoteException  {
		//set default value
		_sasProfile.setAttributeValue(EM_USER_VARIABLES_WINDOWGEOMETRY, EM_USER_VARIABLES_WINDOWGEOMETRY_DEFAULTVALUE);
		// Covers every key in _userProfile, in the same order; the first key is set on the line
		// above.
		_sasProfile.setAttributeValue(EM_USER_TABLEBROWSE_WINDOWGEOMETRY, EM_USER_TABLEBROWSE_WINDOWGEOMETRY_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_DATAEXPLORER_WINDOWGEOMETRY, EM_USER_DATAEXPLORER_WINDOWGEOMETRY_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_RESULTS_WINDOWGEOMETRY, EM_USER_RESULTS_WINDOWGEOMETRY_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_WINDOWGEOMETRY, EM_USER_WINDOWGEOMETRY_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_HELPBROKER_WINDOWGEOMETRY, EM_USER_HELPBROKER_WINDOWGEOMETRY_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_DIVIDERLOCATION_1, EM_USER_DIVIDERLOCATION_1_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_DIVIDERLOCATION_2, EM_USER_DIVIDERLOCATION_2_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_DIVIDERLOCATION_3, EM_USER_DIVIDERLOCATION_3_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_LOOKANDFEEL, EM_USER_LOOKANDFEEL_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_PROPERTYSHEETTOOLTIPS, EM_USER_PROPERTYSHEETTOOLTIPS_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_TOOLSPALETTETOOLTIPS, EM_USER_TOOLSPALETTETOOLTIPS_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_SAMPLEMETHOD, EM_USER_SAMPLEMETHOD_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_SAMPLEFETCHSIZE, EM_USER_SAMPLEFETCHSIZE_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_PROPERTYSHEETVIEW, EM_USER_PROPERTYSHEETVIEW_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_CODENODEEDITOR_PANE, EM_USER_CODENODEEDITOR_PANE_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_CODENODESCORECODEEDITOR_PANE, EM_USER_CODENODESCORECODEEDITOR_PANE_DEFAULTVALUE);
		// The rule-selector and formula-builder panes share one default split-pane state.
		_sasProfile.setAttributeValue(EM_USER_RULESELECTOR_SPLITPANE_STATE, EM_USER_SPLITPANE_STATE_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_FORMULABUILDER_SPLITPANE_STATE, EM_USER_SPLITPANE_STATE_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_MRUCAPACITY, EM_USER_MRUCAPACITY_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_USER_MRU, EM_USER_MRU_DEFAULTVALUE);
		// Uses the 10000 default; the other LOGOUTPUT values in the interface are not written
		// here.
		_sasProfile.setAttributeValue(EM_RESULT_LOGOUTPUT_LINENUMBERS, EM_USER_EM_USER_LOGOUTPUT_DEFAULTVALUE);
	}
	
	//Add other SAS preferences that used by EM
	private void addProjectPreference() throws RemoteException  {
		// The JScore default is "N", which is non-blank, so after persist a later init() finds the
		// sentinel set and skips seeding.
		_sasProfile.setAttributeValue(EM_PROJECT_JSCORE, EM_PROJECT_JSCORE_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_PROJECT_CSCORE, EM_PROJECT_CSCORE_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_PROJECT_GRIDPROCESSING, EM_PROJECT_GRIDPROCESSING_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_PROJECT_GRIDOPTIONSSET, EM_PROJECT_GRIDOPTIONSSET_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_PROJECT_JAVAPACKAGENAME, EM_PROJECT_JAVAPACKAGENAME_DEFAULTVALUE);
		_sasProfile.setAttributeValue(EM_PROJECT_SAMPLERANDOMSEED, EM_PROJECT_SAMPLERANDOMSEED_DEFAULTVALUE);
	}
	
	public static Map<String, String> getUserPreference() {
		// Builds a new map on each call, so callers may change it freely; it holds the same pairs
		// addUserPreference writes and needs no profile, which lets EMProjectProfile use it when
		// it has none.
		Map<String, String> props = new HashMap<String, String>();
		//set default value
		props.put(EM_USER_VARIABLES_WINDOWGEOMETRY, EM_USER_VARIABLES_WINDOWGEOMETRY_DEFAULTVALUE);
		props.put(EM_USER_TABLEBROWSE_WINDOWGEOMETRY, EM_USER_TABLEBROWSE_WINDOWGEOMETRY_DEFAULTVALUE);
		props.put(EM_USER_DATAEXPLORER_WINDOWGEOMETRY, EM_USER_DATAEXPLORER_WINDOWGEOMETRY_DEFAULTVALUE);
		props.put(EM_USER_RESULTS_WINDOWGEOMETRY, EM_USER_RESULTS_WINDOWGEOMETRY_DEFAULTVALUE);
		props.put(EM_USER_WINDOWGEOMETRY, EM_USER_WINDOWGEOMETRY_DEFAULTVALUE);
		props.put(EM_USER_HELPBROKER_WINDOWGEOMETRY, EM_USER_HELPBROKER_WINDOWGEOMETRY_DEFAULTVALUE);
		props.put(EM_USER_DIVIDERLOCATION_1, EM_USER_DIVIDERLOCATION_1_DEFAULTVALUE);
		props.put(EM_USER_DIVIDERLOCATION_2, EM_USER_DIVIDERLOCATION_2_DEFAULTVALUE);
		props.put(EM_USER_DIVIDERLOCATION_3, EM_USER_DIVIDERLOCATION_3_DEFAULTVALUE);
		props.put(EM_USER_LOOKANDFEEL, EM_USER_LOOKANDFEEL_DEFAULTVALUE);
		props.put(EM_USER_PROPERTYSHEETTOOLTIPS, EM_USER_PROPERTYSHEETTOOLTIPS_DEFAULTVALUE);
		props.put(EM_USER_TOOLSPALETTETOOLTIPS, EM_USER_TOOLSPALETTETOOLTIPS_DEFAULTVALUE);
		props.put(EM_USER_SAMPLEMETHOD, EM_USER_SAMPLEMETHOD_DEFAULTVALUE);
		props.put(EM_USER_SAMPLEFETCHSIZE, EM_USER_SAMPLEFETCHSIZE_DEFAULTVALUE);
		props.put(EM_USER_PROPERTYSHEETVIEW, EM_USER_PROPERTYSHEETVIEW_DEFAULTVALUE);
		props.put(EM_USER_CODENODEEDITOR_PANE, EM_USER_CODENODEEDITOR_PANE_DEFAULTVALUE);
		props.put(EM_USER_CODENODESCORECODEEDITOR_PANE, EM_USER_CODENODESCORECODEEDITOR_PANE_DEFAULTVALUE);
		props.put(EM_USER_RULESELECTOR_SPLITPANE_STATE, EM_USER_SPLITPANE_STATE_DEFAULTVALUE);
		props.put(EM_USER_FORMULABUILDER_SPLITPANE_STATE, EM_USER_SPLITPANE_STATE_DEFAULTVALUE);
		props.put(EM_USER_MRUCAPACITY, EM_USER_MRUCAPACITY_DEFAULTVALUE);
		props.put(EM_USER_MRU, EM_USER_MRU_DEFAULTVALUE);
		props.put(EM_RESULT_LOGOUTPUT_LINENUMBERS, EM_USER_EM_USER_LOGOUTPUT_DEFAULTVALUE);
		
		return props;
	}
	//Add other SAS preferences that used by EM
	public static Map<String, String> getProjectPreference() {
		// Same pairs as addProjectPreference, in a fresh map each call.
		Map<String, String> props = new HashMap<String, String>();

		props.put(EM_PROJECT_JSCORE, EM_PROJECT_JSCORE_DEFAULTVALUE);
		props.put(EM_PROJECT_CSCORE, EM_PROJECT_CSCORE_DEFAULTVALUE);
		props.put(EM_PROJECT_GRIDPROCESSING, EM_PROJECT_GRIDPROCESSING_DEFAULTVALUE);
		props.put(EM_PROJECT_GRIDOPTIONSSET, EM_PROJECT_GRIDOPTIONSSET_DEFAULTVALUE);
		props.put(EM_PROJECT_JAVAPACKAGENAME, EM_PROJECT_JAVAPACKAGENAME_DEFAULTVALUE);
		props.put(EM_PROJECT_SAMPLERANDOMSEED, EM_PROJECT_SAMPLERANDOMSEED_DEFAULTVALUE);

		return props;
	}
	
	/**
	 * Example: a stored JScore of "N" gives true; null, "" or "   " give false, and so does any
	 * exception from the lookup, since the catch swallows it and init() then writes the defaults
	 * again.
	 */
	private boolean isEMPreferenceInit() {
		boolean init = false;
		try {
			String jscore = getPreference(EMDefaultProfileInterface.EM_PROJECT_JSCORE);
			// Trimming makes a value of only spaces count as unset.
			if (jscore != null && jscore.trim().length() > 0) 
				init = true;
		} catch (Exception e) {
		}
		
		return init;
	}
}
