/*
 * Enables the Cutoff field on the impute node's sheet unless the IntervalStat property is set to
 * DATA.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * 
 * Decide whether the cutoff property is enabled
 */
public class HPDMImputePropertySheetListener extends DefaultPropertySheetListener {
	
		private static final String[] DEAFULT_PROPERTIES =
		{"IntervalStat"};
	
	public HPDMImputePropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel,DEAFULT_PROPERTIES);				
		
	}
	
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		 
		String value = propertyValue.toString();
		
		 if (propertyName.equals("IntervalStat")){

			 boolean isEnabled = true;

			 // The comparison ignores case, so "data" also disables Cutoff; any other value
			 // enables it.
			 if(value.equalsIgnoreCase("DATA")){

				 isEnabled = false;
			 }

			 psModel.setPropertyEnable("Cutoff", isEnabled);
		 }

	} 
}
