/*
 * Enables the link-function and model-selection fields of the regression node's sheet according to
 * the chosen error distribution and selection method.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class HPDMRegressionPropertySheetListener extends DefaultPropertySheetListener {
	
	
	private static final String[] DEAFULT_PROPERTIES =
			{"Error", "SelectMethod"};

	
	public HPDMRegressionPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {

		String value = propertyValue.toString();
		
		if (propertyName.equals("Error")) {
			
			// Only NORMAL and LOGISTIC change LinkFunction; other Error values leave it unchanged.
			if (value.equals("NORMAL")) {
				
				psModel.setPropertyEnable("LinkFunction", false);
				
			}
			else if (value.equals("LOGISTIC")) {
				
				psModel.setPropertyEnable("LinkFunction", true);
				
			}
			
		}
		
		else if (propertyName.equals("SelectMethod")) {

			// NONE disables the selection and stop criteria and the SelectOptions subgroup; any
			// other method enables all three.
			if (value.equals("NONE")) {
				
				enableModelSelectionProperties(false);
			}
			
			else {
				
				enableModelSelectionProperties(true);
				
			}
			
		}
		

	}
	
	private void enableModelSelectionProperties(boolean enable) {
		
		psModel.setPropertyEnable("SelectCriterion", enable);
		
		psModel.setPropertyEnable("StopCriterion", enable);

		psModel.setSubgroupEnabled("SelectOptions", enable);		
		
	}

}
