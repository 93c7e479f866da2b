package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * If Overwrite variable is selected then the individual variable selections Overwrite by Variable become disable since all variables are overwritten 
 */

public class MergePropertySheetListener extends DefaultPropertySheetListener {
	/** 
	 * Default values to display
	 */
	private final static String[] DEAFULT_PROPERTIES = new String[] {"MergeType",
		"byOrdering",
		"OverwriteVariables",
		"OverwriteAssess",
		"OverwriteClassification",
		"OverwritePredicted",
		"OverwriteResidual",
		"OverwriteSegment"		
		};

	/** 
	 * Constructor:
	 * @param propertySheetModel the implementation of the property sheet model that is used to signal property changes to the node property editor
	 */
	public MergePropertySheetListener(PropertySheetModel propertySheetModel) {
		// The base listener receives all eight names; only MergeType and OverwriteVariables have
		// rules.
		super(propertySheetModel,DEAFULT_PROPERTIES);
	}

	/** 
	 * This method handles GUI changes when a node property is updated. The set set of rules are also setup for 
	 * proper initial display values. 
	 * MergeType (string) changes:
	 * 	MATCH -> enable byOrdering
	 * 	else -> disable byOrdering
	 * OverwriteVariables (string) determines how the following properties are treated:
	 * 	Y or true -> disable each of the following properties
	 * 	else -> enable each of the following properties
	 * 		OverwriteAssess
	 * 		OverwriteClassification
	 * 		OverwritePredicted
	 * 		OverwriteResidual 
	 * 		OverwriteSegment
	 * @param propertyName the name of the property being updated
	 * @param propertyValue the most recent property value
	 */
	@Override
    public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		if(propertyName.equals("MergeType")) { //if Merge Type is changed
			if(value.equals("MATCH")) {
				psModel.setPropertyEnable("byOrdering", true);
			} else {
				psModel.setPropertyEnable("byOrdering", false);
			} 
		} 
		
		// A separate if rather than else-if, though one name cannot match both branches.
		if( propertyName.equals("OverwriteVariables")) { //if overwrite variables option is changed
			// Only "Y" or "true" mean overwrite all; any other value re-enables the individual
			// options.
			boolean enable = (value.equals("Y") || value.equals("true"))? true : false;
			
            //individual overwrite options only apply when not overwriting all variables
            psModel.setPropertyEnable("OverwriteAssess", !enable);
            psModel.setPropertyEnable("OverwriteClassification", !enable);
            psModel.setPropertyEnable("OverwritePredicted", !enable);
            psModel.setPropertyEnable("OverwriteResidual", !enable);
            psModel.setPropertyEnable("OverwriteSegment", !enable);
       }
	}
}
