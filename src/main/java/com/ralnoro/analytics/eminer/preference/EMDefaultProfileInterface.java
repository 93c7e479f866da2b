/*
 * Declares preference key names, their default values and the operations that EMDefaultProfile
 * provides. Keys fall into user, project and result groups, and each default is paired with its
 * key by the _DEFAULTVALUE suffix. Implementers inherit all these constants, which is how
 * EMDefaultProfile and EMProjectProfile can name them without qualification. Whether a key is
 * seeded or routed depends on whether EMDefaultProfile lists it, not on whether it is declared
 * here.
 */
package com.ralnoro.analytics.eminer.preference;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface EMDefaultProfileInterface {
	
	// default login profile
	public static final String EM_GLOBLE_PROFILE = "SAS";

	// default user profiles
	public static final String EM_USER_VARIABLES_WINDOWGEOMETRY = "Variables.WindowGeometry";
	/**
	 * Each key string is the name stored in the profile, so changing a literal leaves earlier
	 * saved values under the old name.
	 */
	public static final String EM_USER_TABLEBROWSE_WINDOWGEOMETRY = "TableBrowse.WindowGeometry";
	public static final String EM_USER_DATAEXPLORER_WINDOWGEOMETRY = "DataExplorer.WindowGeometry";
	public static final String EM_USER_RESULTS_WINDOWGEOMETRY = "Results.WindowGeometry";
	public static final String EM_USER_WINDOWGEOMETRY = "WindowGeometry";
	public static final String EM_USER_HELPBROKER_WINDOWGEOMETRY = "HelpBroker.WindowGeometry";
	public static final String EM_USER_DIVIDERLOCATION_1 = "DividerLocation1";
	public static final String EM_USER_DIVIDERLOCATION_2 = "DividerLocation2";
	public static final String EM_USER_DIVIDERLOCATION_3 = "DividerLocation3";
	public static final String EM_USER_LOOKANDFEEL = "LookAndFeel";
	public static final String EM_USER_PROPERTYSHEETTOOLTIPS = "PropertySheetToolTips";
	public static final String EM_USER_TOOLSPALETTETOOLTIPS = "ToolsPaletteToolTips";
	public static final String EM_USER_SAMPLEMETHOD = "SampleMethod";
	public static final String EM_USER_SAMPLEFETCHSIZE = "SampleFetchSize";
	public static final String EM_USER_PROPERTYSHEETVIEW = "PropertySheetView";
	public static final String EM_USER_CODENODEEDITOR_PANE = "CodeNodeEditor.split.pane.state";
	public static final String EM_USER_CODENODESCORECODEEDITOR_PANE = "CodeNodeScoreCodeEditor.split.pane.state";
	public static final String EM_USER_RULESELECTOR_SPLITPANE_STATE = "RuleSelector.split.pane.state";
	/**
	 * Used exactly as written, both when seeding and when routing.
	 */
	public static final String EM_USER_FORMULABUILDER_SPLITPANE_STATE = "fromulabuilder.splitpane..state";
	/**
	 * Not in EMDefaultProfile's user key list, so it is never seeded and EMProjectProfile's add,
	 * change and delete ignore it.
	 */
	public static final String EM_USER_PROJECTCODEEDITOR_SPLITPANE_STATE = "ProjectCodeEditor.splitpane.state";
	public static final String EM_USER_MRUCAPACITY = "MRUCapacity";
	public static final String EM_USER_MRU = "MRU";

	// default user profiles value
	public static final String EM_USER_VARIABLES_WINDOWGEOMETRY_DEFAULTVALUE = "0.75x0.75-1-1";
	/**
	 * All defaults are strings; numeric-looking ones are stored as text.
	 */
	public static final String EM_USER_TABLEBROWSE_WINDOWGEOMETRY_DEFAULTVALUE = "0.5x0.5-1-1";
	public static final String EM_USER_DATAEXPLORER_WINDOWGEOMETRY_DEFAULTVALUE = "0.75x0.75-1-1";
	public static final String EM_USER_RESULTS_WINDOWGEOMETRY_DEFAULTVALUE = "0.75x0.75-1-1";
	public static final String EM_USER_WINDOWGEOMETRY_DEFAULTVALUE = "0.75x0.75-1-1";
	public static final String EM_USER_HELPBROKER_WINDOWGEOMETRY_DEFAULTVALUE = "0.75x0.75-1-1";
	/**
	 * Divider defaults 190, 350 and 300 are stored as the strings "190", "350" and "300".
	 */
	public static final String EM_USER_DIVIDERLOCATION_1_DEFAULTVALUE = "190";
	public static final String EM_USER_DIVIDERLOCATION_2_DEFAULTVALUE = "350";
	public static final String EM_USER_DIVIDERLOCATION_3_DEFAULTVALUE = "300";
	public static final String EM_USER_LOOKANDFEEL_DEFAULTVALUE = "System";
	public static final String EM_USER_PROPERTYSHEETTOOLTIPS_DEFAULTVALUE = "Y";
	public static final String EM_USER_TOOLSPALETTETOOLTIPS_DEFAULTVALUE = "NAME_DESCRIPTION";
	public static final String EM_USER_SAMPLEMETHOD_DEFAULTVALUE = "FIRSTN";
	public static final String EM_USER_SAMPLEFETCHSIZE_DEFAULTVALUE = "DEFAULT";
	public static final String EM_USER_PROPERTYSHEETVIEW_DEFAULTVALUE = "Basic";
	public static final String EM_USER_CODENODEEDITOR_PANE_DEFAULTVALUE = "";
	public static final String EM_USER_CODENODESCORECODEEDITOR_PANE_DEFAULTVALUE = "";
	/**
	 * One literal shared by the rule-selector and formula-builder split-pane keys.
	 */
	public static final String EM_USER_SPLITPANE_STATE_DEFAULTVALUE = "<Splits selectedTab=\"0\"></Splits>";
	public static final String EM_USER_MRUCAPACITY_DEFAULTVALUE = "5";
	public static final String EM_USER_MRU_DEFAULTVALUE = ",";
	/**
	 * Only this value is written as the default for LogOutputLineNumbers; the INITIAL, MEDIUM,
	 * HIGHER and ALL constants below are not referenced by the shown code.
	 */
	public static final String EM_USER_EM_USER_LOGOUTPUT_DEFAULTVALUE = "10000";
	public static final String EM_USER_EM_USER_LOGOUTPUT_INITIALVALUE = "1000";
	public static final String EM_USER_EM_USER_LOGOUTPUT_MEDIUMVALUE = "5000";
	public static final String EM_USER_EM_USER_LOGOUTPUT_HIGHERVALUE = "50000";
	public static final String EM_USER_EM_USER_LOGOUTPUT_ALLVALUE = "ALL";

	// default project profiles
	public static final String EM_PROJECT_JSCORE = "JScore";
	public static final String EM_PROJECT_CSCORE = "CScore";
	public static final String EM_PROJECT_GRIDPROCESSING = "GridProcessing";
	public static final String EM_PROJECT_GRIDOPTIONSSET = "GridOptionsSet";
	/**
	 * This key and EM_PROJECT_NUM_TASKS are not in the project key list, so EMDefaultProfile does
	 * not seed them and EMProjectProfile does not route them.
	 */
	public static final String EM_PROJECT_GRID_WORKSPACE_ATTRIBUTE = "GridEMWorkspaceAttribute";
	public static final String EM_PROJECT_JAVAPACKAGENAME = "JavaPackageName";
	public static final String EM_PROJECT_SAMPLERANDOMSEED = "SampleRandomSeed";
	public static final String EM_PROJECT_NUM_TASKS = "NumTasks";

	// default result profiles
	public static final String EM_RESULT_LOGOUTPUT_LINENUMBERS = "LogOutputLineNumbers";

	// default project values
	public static final String EM_PROJECT_JSCORE_DEFAULTVALUE = "N";
	public static final String EM_PROJECT_CSCORE_DEFAULTVALUE = "N";
	public static final String EM_PROJECT_GRIDPROCESSING_DEFAULTVALUE = "N";
	public static final String EM_PROJECT_GRIDOPTIONSSET_DEFAULTVALUE = "";
	public static final String EM_PROJECT_JAVAPACKAGENAME_DEFAULTVALUE = "";
	/**
	 * The seed is stored as the string "12345", like every other default.
	 */
	public static final String EM_PROJECT_SAMPLERANDOMSEED_DEFAULTVALUE =  "12345";
	/**
	 * Declared but not written by EMDefaultProfile.
	 */
	public static final String EM_PROJECT_NUM_TASKS_DEFAULTVALUE =  "Default";

	/**
	 * In EMDefaultProfile this fetches the profile and writes defaults only when the sentinel key
	 * is blank.
	 */
	public void init() throws Exception;

	public void changePreference(String key, String value) throws RemoteException;

	public String getPreference(String key) throws RemoteException, ServiceException;

	/**
	 * In EMDefaultProfile this is the raw map returned by the profile, untyped.
	 */
	public Map getPreferences() throws RemoteException, ServiceException;

	/**
	 * Saves the profile named EM_GLOBLE_PROFILE through the root.
	 */
	public void persist() throws RemoteException, ServiceException;
}
