/*
 * Reacts to changes of AllObs, Type and AllRoles by toggling the fields that depend on them
 * through the inherited psModel. Values are matched ignoring case, so "y" counts as on.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class SaveDataPropertySheetListener extends DefaultPropertySheetListener {

	// The default properties
	private static final String[] DEAFULT_PROPERTIES =
		new String[] { "AllObs", "Type", "AllRoles" };

	/**
	 * Constructor for SaveDataPropertySheetListener.
	 */
	public SaveDataPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	public void propertyUpdated(String propertyName, Object propertyValue) {

		String value = propertyValue.toString();

		if (propertyName.equals("AllObs")) {
			// When AllObs is Y or true in any case, OutObs is disabled; any other value enables
			// it.
			if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true"))
				psModel.setPropertyEnable("OutObs", false);
			else
				psModel.setPropertyEnable("OutObs", true);
		} else if (propertyName.equals("Type")) {
			// SAS7BDAT enables Lib and disables DirectorySelector; every other type, including an
			// unrecognised one, does the reverse.
			if (value.equalsIgnoreCase("SAS7BDAT")) {
				psModel.setPropertyEnable("DirectorySelector", false);
				psModel.setPropertyEnable("Lib", true);
			} else {
				psModel.setPropertyEnable("DirectorySelector", true);
				psModel.setPropertyEnable("Lib", false);
			}
		} else if (propertyName.equals("AllRoles")) {
			// AllRoles Y or true, in any case, disables the whole Partitions subgroup rather than
			// a single property.
			if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true"))
				psModel.setSubgroupEnabled("Partitions", false);
			else
				psModel.setSubgroupEnabled("Partitions", true);
		}
	}
}
