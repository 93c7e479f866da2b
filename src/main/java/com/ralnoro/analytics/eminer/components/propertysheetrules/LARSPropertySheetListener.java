package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This handles the rules for the property editor for the LARS Node. 
 */
public class LARSPropertySheetListener extends DefaultPropertySheetListener {
	/** 
	 * Default values to display
	 */
	private final static String STR_SELMETHOD = "SELMETHOD";
	/**
	 * These constants keep the property names used in subRules and the defaults array in
	 * agreement.
	 */
	private final static String STR_SEED = "SEED";
	private final static String STR_FOLD = "FOLD";
	private final static String STR_MAXSTEPS = "MAXSTEPS";
	private final static String STR_STOPCRIT = "STOPCRIT";
	private final static String STR_CV = "CV";
	private final static String[] DEAFULT_PROPERTIES = new String[] {STR_SELMETHOD,
		"CHOOSECRIT",
		STR_STOPCRIT,
		STR_MAXSTEPS,
		STR_CV,
		STR_FOLD,
		STR_SEED
		};

	/** 
	 * Constructor:
	 * @param propertySheetModel the implementation of the property sheet model that is used to signal property changes to the node property editor
	 */
	public LARSPropertySheetListener(PropertySheetModel propertySheetModel) {
		// values comes from the base class and is taken to be index-aligned with
		// DEAFULT_PROPERTIES.
		super(propertySheetModel,DEAFULT_PROPERTIES);
		for(int i=0;i<DEAFULT_PROPERTIES.length;i++) {
			// Runs each rule once during construction so the sheet opens in a consistent enabled
			// state.
			propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
		}
	}

	/** 
	 * This method handles GUI changes when a node property is updated. The set set of rules are also setup for 
	 * proper initial display values. Model selection is treated as a special case where the freeze property is 
	 * changed: if the model selection property is updated to "None" all of the rules are disabled but the model
	 * selection property. The rule for model selection is:
	 * T -> F: disable all rules except model selection property
	 * F -> T: enable all rules
	 * @param propertyName the name of the property being updated
	 * @param propertyValue the most recent property value
	 */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		if(propertyName.equals(STR_SELMETHOD)) {
			if(value.equals("NONE")) {
				// NONE disables everything, then re-enables only the properties that still apply
				// without a selection method.
				psModel.setAllPropertyEnable(false);
				psModel.setPropertyEnable("CLASSVAR", true);
				psModel.setPropertyEnable("INTERCEPT", true);
				psModel.setPropertyEnable("DETAILS", true);
				psModel.setPropertyEnable("ExportSet", true);
				psModel.setPropertyEnable("ImportSet", true);				
				psModel.setPropertyEnable("NotesFile", true);
				psModel.setPropertyEnable("VariableSet", true);				
				psModel.setPropertyEnable("EXCLUDEDVARS", true);								
			} else {
				//unfreeze all properties
				psModel.setAllPropertyEnable(true);

				//now handle cascading effects
				for(int i=1;i<DEAFULT_PROPERTIES.length;i++) {
					// The value passed is SELMETHOD's, not that property's; subRules reads the
					// model for the values it needs instead.
					subRules(DEAFULT_PROPERTIES[i], value);
				}
			}
			// SELMETHOD itself must stay editable after either branch, or the user could not leave
			// NONE.
			psModel.setPropertyEnable("SELMETHOD", true);
		} else {
			subRules(propertyName,value);
		}
	}

	/**
	 * This method handles the more the most typical rules where the specified property is the current event. 
	 * CV criterion is treated as a special case. If STR_STOPCRIT (currently "STOPCRIT") or CHOOSECRIT is set 
	 * to CV (string) the following properties are enabled: STR_CV (string) STR_FOLD (string) and STR_SEED (string)
	 * else they are disabled. 
	 * STR_STOPCRIT changed to update display accordingly:
	 * 	MAXSTEPS -> Enable MAXSTEPS (string)
	 * 	else -> Disable MAXSTEPS (string) 
	 * @param propertyName the name of the property being updated
	 * @param propertyValue the most recent property value
	 */
	public void subRules(String propertyName, Object propertyValue) {
		// The CV group is recomputed on every call, whatever property changed, from the model's
		// stored STOPCRIT and CHOOSECRIT.
		if(psModel.getPropertyValue(STR_STOPCRIT).equals("CV") || psModel.getPropertyValue("CHOOSECRIT").equals("CV")) {
			psModel.setPropertyEnable(STR_CV, true);
			psModel.setPropertyEnable(STR_FOLD, true);
			psModel.setPropertyEnable(STR_SEED, true);
		} else {
			psModel.setPropertyEnable(STR_CV, false);
			psModel.setPropertyEnable(STR_FOLD, false);
			psModel.setPropertyEnable(STR_SEED, false);
		}
		
		if(propertyName.equals(STR_STOPCRIT)) {
			// MAXSTEPS also needs a selection method, so it stays disabled under NONE even when
			// STOPCRIT is MAXSTEPS.
			if(psModel.getPropertyValue(STR_STOPCRIT).equals("MAXSTEPS") && !psModel.getPropertyValue(STR_SELMETHOD).equals("NONE")) {
				psModel.setPropertyEnable(STR_MAXSTEPS, true);
			} else {
				psModel.setPropertyEnable(STR_MAXSTEPS, false);
			}
		}
	}
}
