/*
 * Disables the View choice of OutputType while the partition Method is CLUSTER and restores it for
 * DEFAULT, RANDOM and STRATIFY. The rule is applied once at construction and again on each update.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class PartitionPropertySheetListener extends DefaultPropertySheetListener {

	private static final String[] DEAFULT_PROPERTIES = { "Method",
			"OutputType" };

	public PartitionPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
		// Replays each watched name with the inherited value at the same index so the sheet
		// matches its starting values. Each value must be non-null, and only Method has a rule.
		for (int i = 0; i < DEAFULT_PROPERTIES.length; i++) {
			propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
		}
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		/**
		 * if Method = CLUSTER, then the output type has only one choice.
		 */
		if (propertyName.equals("Method")) {
			if (value.equals("CLUSTER")) {
				psModel.setPropertyChoiceEnable("OutputType", "View", false);
			} else if (value.equals("DEFAULT")) {
				psModel.setPropertyChoiceEnable("OutputType", "View", true);
			} else if (value.equals("RANDOM")) {
				psModel.setPropertyChoiceEnable("OutputType", "View", true);
			} else if (value.equals("STRATIFY")) {
				psModel.setPropertyChoiceEnable("OutputType", "View", true);
			}
		}

	}
}
