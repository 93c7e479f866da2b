package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This handles the rules for the property editor for the Market Basket node. 
 */
public class MarketBasketPropertySheetListener extends DefaultPropertySheetListener {
	/** 
	 * Default values to display
	 */
	private final static String[] DEAFULT_PROPERTIES = new String[] {"SupportType",
		"HierarchyDs",
		"TransposeSelection"
		};

	/** 
	 * Constructor: passes the propertySheetModel and deafult values up to the DefaultPropertySheetListener
	 * @param propertySheetModel the implementation of the property sheet model that is used to signal property changes to the node property editor
	 */
	public MarketBasketPropertySheetListener(PropertySheetModel propertySheetModel) {
		// Initial display relies on the base listener handling these three properties.
		super(propertySheetModel,DEAFULT_PROPERTIES);
	}

	/** 
	 * This method handles GUI changes when a node property is updated. The set set of rules are also setup for 
	 * proper initial display values. 
	 * SupportType (string) changes:
	 * 	COUNT -> enable MinSupport
	 * 	PERCENT -> disable MinSupport
	 * TransposeSelection (string) changes:
	 * 	AUTO -> enable NumTransposeRules
	 * 	else -> disable NumTransposeRules
	 * HierarchyDs (string) changes:
	 * 	empty string -> Disable Mapping and MinSupportLift
	 * 	else -> Enable Mapping and MinSupportLift
	 * @param propertyName the name of the property being updated
	 * @param propertyValue the most recent property value
	 */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		if (propertyName.equals("SupportType")) {
			// MinSupport and MinPctSupport are toggled as an exclusive pair; other values change
			// neither.
			if (value.equals("COUNT")) {
				psModel.setPropertyEnable("MinSupport", true);
				psModel.setPropertyEnable("MinPctSupport", false);
			} else if (value.equals("PERCENT")) {
				psModel.setPropertyEnable("MinSupport", false);
				psModel.setPropertyEnable("MinPctSupport", true);
			}
		} else if (propertyName.equals("TransposeSelection")) {
			if(value.equals("AUTO")) { //Tranpose Selection set to automatic
				// RulesSelector and NumTransposeRules are opposites: automatic selection uses a
				// rule count, manual uses the selector.
				psModel.setPropertyEnable("RulesSelector", false);
				psModel.setPropertyEnable("NumTransposeRules", true);
			} else {//Tranpose Selection set to select items individually
				psModel.setPropertyEnable("RulesSelector", true);
				psModel.setPropertyEnable("NumTransposeRules", false);
			}			
		} else if (propertyName.equals("HierarchyDs")) {
			// Only an exact empty string disables the fields; a blank value with spaces enables
			// them.
			if (value.equals("")) { //if hier table is undefined or empty
				psModel.setPropertyEnable("Mapping", false);
				psModel.setPropertyEnable("MinSupportLift", false);
			} else {
				psModel.setPropertyEnable("Mapping", true); //o/w we can use mapping and Min Support Lift
				psModel.setPropertyEnable("MinSupportLift", true);
			}
		}
	}
}
