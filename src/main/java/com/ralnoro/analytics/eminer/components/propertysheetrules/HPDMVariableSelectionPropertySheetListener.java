/*
 * Enables and disables properties and subgroups of the variable-selection property sheet in
 * response to four controllers: IF_HPDMDB, TARGETMODEL, METHOD_SUPER and SCREEN. propertyUpdated
 * dispatches on the exact property name to a private helper. The helpers call one another, so a
 * TARGETMODEL change that turns supervised selection on also re-applies the current METHOD_SUPER
 * and SCREEN rules. Broad settings are written first and method-specific settings afterwards, so
 * the later setPropertyEnable and setSubgroupEnabled calls decide the final state of anything
 * written more than once.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class HPDMVariableSelectionPropertySheetListener extends DefaultPropertySheetListener {

	private static final String FAST 	 =  "FAST";
	private static final String LASSO    =  "LASSO";
	private static final String LAR      =  "LAR";
	private static final String NO 		 = "NO";
	private static final String TREE 	 = "TREE";
	private static final String SCREEN 	 = "SCREEN";
	private static final String DEFAULT  = "DEFAULT";
	
	/**
	 * Exactly these four names have branches in propertyUpdated.
	 */
	private static final String[] DEAFULT_PROPERTIES = {"IF_HPDMDB", "METHOD_SUPER", "TARGETMODEL", SCREEN};
	
	public HPDMVariableSelectionPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}
	
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue){
		// propertyValue must be non-null, and property names are matched case-sensitively.
		String value = propertyValue.toString();
		if (propertyName.equals("IF_HPDMDB")){
			boolean isEnabled = false;
			if (value != null && (value.equalsIgnoreCase("true") || 
				value.equalsIgnoreCase("Y") || 
				value.equalsIgnoreCase("Yes"))){
				isEnabled = true;
			}
			propertyChangesForIF_HPDMDB(isEnabled);
		}else if (propertyName.equals("TARGETMODEL")){
			boolean isSupervisedSelectionEnabled = false;
			boolean isUnsupervisedSelectionEnabled = false;

			// Compared exactly: UNSUPERVISED enables only the _REDU group, SUPERVISED enables only
			// the supervised group, and any other value enables both.
			if (value.equals("UNSUPERVISED")){
				isUnsupervisedSelectionEnabled = true;
			}else if (value.equals("SUPERVISED")){
				isSupervisedSelectionEnabled = true;
			}else{
				isUnsupervisedSelectionEnabled = true;
				isSupervisedSelectionEnabled = true;
			}

			enablePropertyForUnsupervisedSelection(isUnsupervisedSelectionEnabled);
			enablePropertyForSupervisedSelection(isSupervisedSelectionEnabled);
		}else if (propertyName.equals("METHOD_SUPER")){
			propertyChangesForMethodSuper(value);
		}else if (propertyName.equals(SCREEN)){
			propertyChangesForScreen(value);
		}
	}
	private void propertyChangesForIF_HPDMDB(boolean isEnable){
		setPropertyEnable("MAXLEVEL", isEnable);
		setPropertyEnable("MISSINGPERCENT", isEnable);
	}
	private void enablePropertyForUnsupervisedSelection(boolean isEnable){		
		setPropertyEnable("MAXSTEPS_REDU", isEnable);
		setPropertyEnable("MAXEFFECTS_REDU", isEnable);
		setPropertyEnable("PEARSON_REDU", isEnable);
		setPropertyEnable("CUMULATIVE_REDU", isEnable);
		setPropertyEnable("INCREMENT_REDU", isEnable);
	}
	
	private void enablePropertyForSupervisedSelection(boolean isEnable){
		setPropertyEnable("NOINTERCEPT_SUPER", isEnable);
		setPropertyEnable("METHOD_SUPER", isEnable);
		setPropertyEnable("STOP_SUPER", isEnable);
		setPropertyEnable("MAXSTEPS_SUPER", isEnable);
		setPropertyEnable("MAXEFFECTS_SUPER", isEnable);
		setPropertyEnable("PEARSON_REDU_SUPER", isEnable);
		setPropertyEnable("CUMULATIVE_SUPER", isEnable);
		setPropertyEnable("INCREMENT_SUPER", isEnable);
		// Both subgroups are switched with the flag first. When the flag is on, the METHOD_SUPER
		// and SCREEN rules below then narrow them, so this order must be kept.
		psModel.setSubgroupEnabled("TreeOptions", isEnable);
		psModel.setSubgroupEnabled("ScreenOptions", isEnable);
		String methodSuper = getPropertyValue("METHOD_SUPER");
		
		if(isEnable){
			propertyChangesForMethodSuper(methodSuper);
			
			
			String screenValue;
			// TREE and FAST treat screening as "NO", which turns on model selection properties and
			// disables ScreenOptions regardless of the stored SCREEN value.
			if (TREE.equalsIgnoreCase(methodSuper) || FAST.equals(methodSuper)){
				screenValue = NO;
			}else{
				screenValue = getPropertyValue(SCREEN);
			}
			propertyChangesForScreen(screenValue);
		}
		else{			
			// When supervised selection is off, the METHOD_SUPER rules are skipped, so the blanket
			// disables above stay in force.
			setPropertyEnable(SCREEN, false);
		}
		
	}
	/**
	 * A true flag disables PEARSON_REDU_SUPER, CUMULATIVE_SUPER and INCREMENT_SUPER, and false
	 * enables them; SCREEN is enabled either way, and the FAST helper may then override it.
	 */
	private void disablePropertyForLarOrLasso(boolean isEnable){
		setPropertyEnable("PEARSON_REDU_SUPER", !isEnable);
		setPropertyEnable("CUMULATIVE_SUPER", !isEnable);
		setPropertyEnable("INCREMENT_SUPER", !isEnable);
		setPropertyEnable("INCREMENT_SUPER", !isEnable);
		setPropertyEnable(SCREEN, true);
	}
	/**
	 * A true flag disables NOINTERCEPT_SUPER and SCREEN and turns the ScreenOptions subgroup off;
	 * false enables both and re-applies the stored SCREEN value to ScreenOptions.
	 */
	private void disablePropertyForFast(boolean isEnable){
		setPropertyEnable("NOINTERCEPT_SUPER" , !isEnable);
		setPropertyEnable(SCREEN, !isEnable);		
		if(isEnable)
			enableModelSelectionProperties(isEnable);
		else{
			String value = getPropertyValue(SCREEN);
			propertyChangesForScreen(value);
		}
	}
	private void propertyChangesForMethodSuper(String value){
		boolean isDefaultOrLarOrLasso = false;
		boolean isFastOrTree = false;
		if (DEFAULT.equals(value) || LAR.equals(value) || LASSO.equals(value) ){
			isDefaultOrLarOrLasso = true;
			
		}else if (FAST.equals(value) || TREE.equals(value)) {
			isFastOrTree = true;
		}
		
		// The LAR/LASSO helper must run first because both helpers write SCREEN and the later call
		// wins; for FAST or TREE, SCREEN ends up disabled.
		disablePropertyForLarOrLasso(isDefaultOrLarOrLasso);
		disablePropertyForFast(isFastOrTree);
		//For Tree specific properties
		if (TREE.equalsIgnoreCase(value)){
			setPropertyEnable("NOINTERCEPT_SUPER" , false);
			setPropertyEnable("STOP_SUPER" , false);
			setPropertyEnable("MAXSTEPS_SUPER" , false);
			setPropertyEnable("MAXEFFECTS_SUPER" , false);
			setPropertyEnable("PEARSON_REDU_SUPER" , false);
			setPropertyEnable("CUMULATIVE_SUPER" , false);
			setPropertyEnable("INCREMENT_SUPER" , false);
			setPropertyEnable("TREECUTOFF" , true);
			psModel.setSubgroupEnabled("ScreenOptions", false);
			psModel.setSubgroupEnabled("TreeOptions", true);
		}else if(DEFAULT.equalsIgnoreCase(value)){
			setPropertyEnable("NOINTERCEPT_SUPER", true);
			setPropertyEnable("STOP_SUPER", true);
			setPropertyEnable("MAXSTEPS_SUPER", true);
			setPropertyEnable("MAXEFFECTS_SUPER", true);
			setPropertyEnable("PEARSON_REDU_SUPER", false);
			setPropertyEnable("CUMULATIVE_SUPER", false);
			setPropertyEnable("INCREMENT_SUPER", false);	
			setPropertyEnable("TREECUTOFF" , true);
			psModel.setSubgroupEnabled("TreeOptions", true);
			
		}else {
			// This path is reached for FAST, LAR, LASSO and any unlisted value. For LAR, the
			// helpers disable the three Pearson/cumulative/increment properties, enable
			// NOINTERCEPT_SUPER and SCREEN, and re-apply SCREEN; this block then keeps the step
			// limits on and turns TREECUTOFF and TreeOptions off.
			if (FAST.equals(value)){
				setPropertyEnable("NOINTERCEPT_SUPER", false);
			}else{	
				setPropertyEnable("NOINTERCEPT_SUPER", true);
			}
			
			setPropertyEnable("STOP_SUPER", true);
			setPropertyEnable("MAXSTEPS_SUPER", true);
			setPropertyEnable("MAXEFFECTS_SUPER", true);
			if (FAST.equals(value)){
				setPropertyEnable("PEARSON_REDU_SUPER", true);
				setPropertyEnable("CUMULATIVE_SUPER", true);
				setPropertyEnable("INCREMENT_SUPER", true);
			}else{
				setPropertyEnable("PEARSON_REDU_SUPER", false);
				setPropertyEnable("CUMULATIVE_SUPER", false);
				setPropertyEnable("INCREMENT_SUPER", false);
			}
			
			setPropertyEnable("TREECUTOFF" , false);
			psModel.setSubgroupEnabled("TreeOptions", false);
		}
	}
	
	private void propertyChangesForScreen(String value){
		boolean isDisable = false; 
		// Only the exact string NO turns ScreenOptions off; any other value, including null, turns
		// it on.
		if (NO.equals(value)){
			isDisable = true;
		}
		enableModelSelectionProperties(isDisable);
	}
	
	/**
	 * A true flag disables the ScreenOptions subgroup, and false enables it.
	 */
	private void enableModelSelectionProperties(boolean isEnable){

		psModel.setSubgroupEnabled("ScreenOptions", !isEnable);
	}
}
