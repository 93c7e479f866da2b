/*
 * Enables eight project-level settings only while PROJECTOPEN is "Y" and disables them for any
 * other value.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class PreferencesPropertySheetListener extends DefaultPropertySheetListener {

	private static final String[] DEAFULT_PROPERTIES = {"PROJECTOPEN"};

	public PreferencesPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}
	
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) 
	{
		// Name and value are both matched ignoring case, so "y" enables the fields while "true" or
		// "N" disables them.
		if("PROJECTOPEN".equalsIgnoreCase(propertyName)) 
		{
			String value = propertyValue.toString();
			boolean enable = "Y".equalsIgnoreCase(value);
			setPropertyEnable("SampleMethod", enable);
			setPropertyEnable("SampleFetchSize", enable);
			setPropertyEnable("SampleRandomSeed", enable);
			setPropertyEnable("GridOptionsSet", enable);
			setPropertyEnable("CScore", enable);
			setPropertyEnable("JScore", enable);
			setPropertyEnable("JavaPackageName", enable);
			setPropertyEnable("NumTasks", enable);
		}
	}
}
