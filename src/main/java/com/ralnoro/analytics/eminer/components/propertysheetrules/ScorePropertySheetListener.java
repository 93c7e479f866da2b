/*
 * Toggles dependent fields when HideVariables, JScore or PackageName change. Right after super
 * returns, the constructor replays each of the three names through propertyUpdated, so the enabled
 * state matches the initial values before any change arrives.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class ScorePropertySheetListener extends DefaultPropertySheetListener {

	// The default properties
	private static final String[] DEAFULT_PROPERTIES =
		new String[] { "HideVariables", "JScore", "PackageName" };

	/**
	 * Constructor for ScorePropertySheetListener.
	 */
	public ScorePropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
		for (int i = 0; i < DEAFULT_PROPERTIES.length; i++){
			// values[i] supplies the value for DEAFULT_PROPERTIES[i], so the two must line up
			// index by index, and each entry must be non-null for toString in propertyUpdated.
			this.propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
		}
	}

	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();

		if (propertyName.equals("HideVariables")) {
			if (value.equals("false") || value.equals("N")) {
				// Disable the HideVars table, if HideVariables is set to false.
				psModel.setSubgroupEnabled("HideVars", false);
			} else if (value.equals("true") || value.equals("Y")) {
				// Enable the HideVars table, if HideVariables is set to true
				psModel.setSubgroupEnabled("HideVars", true);
			}
		} else if (propertyName.equals("JScore")) {
			if (value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("PackageName", false);

				psModel.setPropertyEnable("UserPackageName", false);
			} else {
				psModel.setPropertyEnable("PackageName", true);

				// With JScore on, UserPackageName follows the stored PackageName: only DEFAULT
				// disables it, so USERNAME or any other stored value enables it.
				if
					(psModel.getPropertyValue("PackageName").equals("DEFAULT")) {
					psModel.setPropertyEnable("UserPackageName", false);
				} else {
					psModel.setPropertyEnable("UserPackageName", true);
				}
			}
		} else if (propertyName.equals("PackageName")) {
			// Only DEFAULT and USERNAME act here; any other PackageName value leaves
			// UserPackageName as it was.
			if (value.equals("DEFAULT")) {
				psModel.setPropertyEnable("UserPackageName", false);
			} else if (value.equals("USERNAME")) {
				psModel.setPropertyEnable("UserPackageName", true);
			}
		}
	}
}
