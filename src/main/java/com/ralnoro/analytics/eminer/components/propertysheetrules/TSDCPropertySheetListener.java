/*
 * Keeps the TSDC sheet's enable states in step with the ALLCOMP, Transpose and NPeriods
 * properties. Each change arrives through propertyUpdated, which reads the new value as text. For
 * Transpose and NPeriods, it reads the other property back from the model, because UserNPeriods
 * depends on both of them.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Rules for highlighting the TSDC node property sheet fields as the property
 * values change.
 */
public class TSDCPropertySheetListener extends DefaultPropertySheetListener {

	private final static String PROPERTY_TRANSPOSE = "Transpose";
	/**
	 * These names are handed to the base listener, and propertyUpdated reacts only to these three.
	 */
	private final static String[] DEFAULT_PROPERTIES = {
			PROPERTY_TRANSPOSE, "NPeriods", "ALLCOMP" };

	public TSDCPropertySheetListener(
			PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEFAULT_PROPERTIES);
	}

	/**
	 * Add some property linker behaviors.
	 */
	public void propertyUpdated(String propertyName, Object propertyValue) {
		// propertyValue must not be null because toString is called on it. Flags are accepted as
		// either Y/N or true/false, in any case.
		String value = propertyValue.toString();
		if (propertyName.equals("NPeriods")) {
			enableUserNPeriods(value, psModel.getPropertyValue(PROPERTY_TRANSPOSE));
		} else if (propertyName.equals("ALLCOMP")) {
			boolean isEnabled = false;
			// The nine component fields are editable only while ALLCOMP is off. For example, "n"
			// or "FALSE" enables all nine, and "Y" or any other text disables them.
			if (value.equalsIgnoreCase("N") || value.equalsIgnoreCase("false"))
				isEnabled = true;
			psModel.setPropertyEnable("TCC", isEnabled);
			psModel.setPropertyEnable("SIC", isEnabled);
			psModel.setPropertyEnable("SC", isEnabled);
			psModel.setPropertyEnable("TCS", isEnabled);
			psModel.setPropertyEnable("IC", isEnabled);
			psModel.setPropertyEnable("SA", isEnabled);
			psModel.setPropertyEnable("PCSA", isEnabled);
			psModel.setPropertyEnable("TC", isEnabled);
			psModel.setPropertyEnable("CC", isEnabled);
		} else if (propertyName.equals(PROPERTY_TRANSPOSE)) {
			boolean isEnabled = false;
			if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true"))
				isEnabled = true;
			psModel.setPropertyEnable("NPeriods", isEnabled);
			psModel.setPropertyEnable("ExportedPeriods", isEnabled);
			// NPeriods is read back so that UserNPeriods follows both settings. Transpose "true"
			// with NPeriods "user" enables it, while Transpose "N" disables it whatever NPeriods
			// holds.
			String nperiodsValue = psModel.getPropertyValue("NPeriods");
			enableUserNPeriods(isEnabled, nperiodsValue);
		} 
	}
	
	/**
	 * This is called on an NPeriods change, where Transpose is still stored text, so the Y/true
	 * test is repeated here. Both strings must be non-null.
	 */
	private void enableUserNPeriods(String nperiodsValue, String transposeValue) {
		boolean isUserSpecifiedTimePeriodsEnabled = false;
		if ((transposeValue.equalsIgnoreCase("Y") || transposeValue.equalsIgnoreCase("true"))
				&& nperiodsValue.equalsIgnoreCase("USER"))
			isUserSpecifiedTimePeriodsEnabled = true;
		psModel.setPropertyEnable("UserNPeriods", isUserSpecifiedTimePeriodsEnabled);
	}
	
	/**
	 * This is called on a Transpose change, where the Y/true test has already been done and is
	 * passed in as isEnabled.
	 */
	private void enableUserNPeriods(boolean isEnabled, String nperiodsValue) {
		boolean isUserSpecifiedTimePeriodsEnabled = false;
		if (isEnabled	&& nperiodsValue.equalsIgnoreCase("USER"))
			isUserSpecifiedTimePeriodsEnabled = true;
		psModel.setPropertyEnable("UserNPeriods", isUserSpecifiedTimePeriodsEnabled);
	}
}
