/*
 * Enables or disables the Net Lift selection options in the shared psModel according to
 * ModelSelection.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Implements the rules for the Net Lift node
 *
 **/
public class NetLiftPropertySheetListener extends DefaultPropertySheetListener {
	private static final String[] DEAFULT_PROPERTIES = {"ModelSelection", "SelectionCriterion", "SlEntry", "SlStay"};
	
	/**
	 * Public constructor
	 * 
	 * @param propertySheetModel
	 */
	public NetLiftPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	/**
	 * @param propName
	 * @param newValue
	 */
	@Override
	public void propertyUpdated(String propName, Object newValue) {
		String value = newValue.toString();
		// Only ModelSelection changes are acted on; NONE disables SelectionCriterion, SlEntry and
		// SlStay, and any other value enables all three. newValue must not be null, since it is
		// turned into text first.
		if (propName.equals("ModelSelection")) {
			if (value.equals("NONE")) {
				psModel.setPropertyEnable("SelectionCriterion", false);
				psModel.setPropertyEnable("SlEntry", false);
				psModel.setPropertyEnable("SlStay", false);
			}
			else {
				psModel.setPropertyEnable("SelectionCriterion", true);
				psModel.setPropertyEnable("SlEntry", true);
				psModel.setPropertyEnable("SlStay", true);
			}
		}
	}
}
