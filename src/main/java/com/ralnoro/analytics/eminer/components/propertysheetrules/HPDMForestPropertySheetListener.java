/*
 * Keeps the forest node's property sheet consistent by enabling or disabling dependent fields
 * whenever one of its driver properties changes. propertyUpdated reads the new value as a string,
 * picks boolean flags for each driver, and passes them to small helpers that toggle named fields
 * on the shared psModel. VARSELECT and VIMETHOD depend on each other: a change to either re-reads
 * the other's current value, so RBACUT and RBATOPNUM are enabled only while both agree.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * 
 * configure the property sheet for HPDM forest node
 *
 */
public class HPDMForestPropertySheetListener extends DefaultPropertySheetListener {



	/**
	 * Driver properties handed to the superclass constructor; each of these has its own branch in
	 * propertyUpdated.
	 */
	private static final String[] DEAFULT_PROPERTIES =
		{"NUMOBSMETHOD", "LEAFSIZEMETHOD", "MISSING", "VARSELECT"};
	
	
	
	public HPDMForestPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		
		String value = propertyValue.toString();
		
		if (propertyName.equals("NUMOBSMETHOD")) {
			
			if (value.equals("PERCENTAGE")) {
				
				propertiesChangingForNUMOBSMETHOD(true);
				
			}
			else {
			
				propertiesChangingForNUMOBSMETHOD(false);
				
			}
			
		}
		
		else if (propertyName.equals("LEAFSIZEMETHOD")) {
			
			// DEFAULT and any unlisted value disable both LEAFSIZE and LEAFFRACTION; COUNT enables
			// only LEAFSIZE, and PERCENTAGE enables only LEAFFRACTION.
			if (value.equals("DEFAULT")) {
				
				propertiesChangingForLEAFSIZEMETHOD(false, false);
			}
			
			else if (value.equals("COUNT")) {
			
				propertiesChangingForLEAFSIZEMETHOD(true, false);
				
			}
			
			else if (value.equals("PERCENTAGE")) {
				
				propertiesChangingForLEAFSIZEMETHOD(false, true);
				
			}
			
			else {
				
				propertiesChangingForLEAFSIZEMETHOD(false, false);
			}
			
		}
		
		else if (propertyName.equals("MISSING")) {
			
			// Values other than USEINSEARCH and DISTRIBUTE leave MINUSEINSEARCH as it was.
			if (value.equals("USEINSEARCH")) {
				
				propertiesChangingForMissing(true);
				
			}
			
			else if (value.equals("DISTRIBUTE")) {
				
				propertiesChangingForMissing(false);
				
			}
			
		}
		
		else if (propertyName.equals("VARSELECT")) {
			
			// The match is case-sensitive, so "yes" or "TRUE" count as off.
			if (value.equals("Yes") || value.equals("Y") || value.equals("true")) {
				
				propertiesChangingForVarselect(true);
				
			}
			
			else {
				
				propertiesChangingForVarselect(false);
				
			}
			
		}
		
		else if (propertyName.equals("VIMETHOD")) {
			
			// The RBA options need both VARSELECT on and VIMETHOD set to RBA; for example,
			// VIMETHOD=RBA with VARSELECT=N still disables them.
			String varSelect = psModel.getProperties().get("VARSELECT").toString();
			
			if ((varSelect.equals("Yes") || varSelect.equals("Y") || varSelect.equals("true")) &&
					value.equals("RBA")) {
				
				propertiesChangingForVimethod(true);
				
			}
			
			else {
				
				propertiesChangingForVimethod(false);
			}
			
		}
		
	}
	
	void propertiesChangingForLEAFSIZEMETHOD(boolean enableLeafSize, boolean enableLeafFraction) {
		 
		psModel.setPropertyEnable("LEAFSIZE", enableLeafSize);

		psModel.setPropertyEnable("LEAFFRACTION", enableLeafFraction);
		
	}
	
	void propertiesChangingForNUMOBSMETHOD(boolean isPercentage) {
		
		psModel.setPropertyEnable("TRAINN", !isPercentage);
		
		psModel.setPropertyEnable("TRAINFRACTION", isPercentage);
					
	}
	
	void propertiesChangingForMissing(boolean enable) {
		
		psModel.setPropertyEnable("MINUSEINSEARCH", enable);
		
	}
	
	void propertiesChangingForVarselect(boolean enable) {
		
		psModel.setPropertyEnable("VIMETHOD", enable);
		
		// Re-reads the stored VIMETHOD so that switching VARSELECT on restores the RBA options
		// only when RBA was already chosen.
		String vimethod = psModel.getProperties().get("VIMETHOD").toString();
		
		boolean enbl = vimethod.equals("RBA") & enable;
		
		propertiesChangingForVimethod(enbl);
		
	}
	
	void propertiesChangingForVimethod(boolean enable) {
		
		psModel.setPropertyEnable("RBACUT", enable);
		
		psModel.setPropertyEnable("RBATOPNUM", enable);
		
	}

}
