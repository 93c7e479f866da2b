package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This property sheet linking rules handler handles the properties for the interactive binning node.
 */
public class InteractiveBinningPropertySheetListener extends DefaultPropertySheetListener  {
	/**
	 * Default values to display
	 */
	private final static String[] DEAFULT_PROPERTIES = new String[] {"ClassGroupRare",
		"VarSelMethod",
		"CreateGrouping",
		"ImportGrouping",
		"INTTARGETMETHOD"
		};
	
	/**
	 * Constructor
	 * @param propertySheetModel
	 */
	public InteractiveBinningPropertySheetListener(PropertySheetModel propertySheetModel) {
		// The array handed up lists the properties whose current values the base listener tracks;
		// each name here should have a branch in propertyUpdated.
		super(propertySheetModel,DEAFULT_PROPERTIES);
	}

	/**
	 * This method handles GUI changes when a node property is updated. The set set of rules are also setup for 
	 * proper initial display values. 
	 * Classification Group Rare (string) changed to update display accordingly:
	 * 	T -> Enable GroupCutoff string
	 * 	F -> Disable GroupCutoff string
	 * Variable Selection Method (string)changed to update display accordingly:
	 * 	NONE -> Disable Gini Cutoff (integer)
	 * 	GINI -> Enable Gini Cutoff (integer)
	 * Create Grouping (string)changed to update display accordingly:
	 * 	T -> Enable CreateMethod (string)
	 * 	F -> Disable CreateMethod (string) 
	 * Import Grouping (string)changed to update display accordingly:
	 * 	T -> Enable ImportData (string) 
	 * 	F -> Disable ImportData (string)
	 * INTTARGETMETHOD (string)changed to update display accordingly:
	 * 	CUTUSER -> Enable USERCUTVALUE 
	 * @param propertyName the name of the property being updated
	 * @param propertyValue the most recent property value
	 */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		// A null propertyValue throws here, so callers must always pass a value.
		String value = propertyValue.toString();
		if(propertyName.equals("ClassGroupRare")) {
			// Boolean properties may arrive as "true"/"false" or "Y"/"N"; any other value leaves
			// GroupCutoff unchanged.
			if(value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("GroupCutoff", true);
			} else if(value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("GroupCutoff", false);
			}
		} else if(propertyName.equals("VarSelMethod")) {
			// Values other than NONE or GINI leave GiniCutoff in its previous state.
			if(value.equals("NONE")) {
				psModel.setPropertyEnable("GiniCutoff", false);
			} else if(value.equals("GINI")) {
				psModel.setPropertyEnable("GiniCutoff", true);
			}
		} else if(propertyName.equals("CreateGrouping")) {
			if(value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("CreateMethod", true);
			} else if(value.equals("N") || value.equals("false")) {
				psModel.setPropertyEnable("CreateMethod", false);
			}
		} else if(propertyName.equals("ImportGrouping")) {
			if(value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("ImportData", true);
			} else if(value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("ImportData", false);
			}
		} else if(propertyName.equals("INTTARGETMETHOD")) {
			// Unlike the other rules, every value other than CUTUSER disables USERCUTVALUE, so
			// this branch never leaves it unchanged.
			boolean enableUsercutvalue = false;
			if(value.equals("CUTUSER")){
				enableUsercutvalue = true;
			}
			psModel.setPropertyEnable("USERCUTVALUE", enableUsercutvalue);
		} 
	}
}
