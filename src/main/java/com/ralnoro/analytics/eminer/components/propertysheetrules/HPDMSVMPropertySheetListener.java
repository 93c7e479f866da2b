/*
 * Enables the SVM option groups and kernel parameters that apply to the chosen solver method and
 * kernel. Property names and values are both compared ignoring case, and the inherited
 * setSubgroupEnabled and setPropertyEnable helpers do the toggling.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class HPDMSVMPropertySheetListener extends DefaultPropertySheetListener {



	private static final String[] DEFAULT_PROPERTIES = 
		{"method", "interiorpointkernel", "activesetkernel"};
	
	
	
	
	public HPDMSVMPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEFAULT_PROPERTIES);
	}
	
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		
		String value = propertyValue.toString();
		
		if (propertyName.equalsIgnoreCase("method")) {
			
			boolean enableActivesetoptions = false;
			boolean enableInteriorpointoptions = false;
			
			// IPOINT shows only the interior-point group and ACTIVESET only the active-set group;
			// any other method disables both.
			if (value.equalsIgnoreCase("IPOINT")) {
				
				enableInteriorpointoptions = true;
			}
			else if (value.equalsIgnoreCase("ACTIVESET")) {
				
				enableActivesetoptions = true;
			}
			
			setSubgroupEnabled("activesetoptions", enableActivesetoptions);
			
			setSubgroupEnabled("interiorpointoptions", enableInteriorpointoptions);
			
		}

		else if (propertyName.equalsIgnoreCase("interiorpointkernel")) {
			
			boolean enableInteriorpointdegree = false;
			
			// Only a POLYNOM kernel uses a degree, so every other interior-point kernel disables
			// interiorpointdegree.
			if (value.equalsIgnoreCase("POLYNOM")) {
				
				enableInteriorpointdegree = true;
			}
			
			setPropertyEnable("interiorpointdegree", enableInteriorpointdegree);
			
		}
		
		else if (propertyName.equalsIgnoreCase("activesetkernel")) {
			
			boolean enableActivesetdegree = false;
			boolean enableRbfparameter = false;
			boolean enablesIgmoidparameter1 = false;
			boolean enablesIgmoidparameter2 = false;
			
			// Each active-set kernel enables just its own parameters: POLYNOM the degree, RBF its
			// parameter, and SIGMOID both sigmoid parameters; any other kernel disables all four.
			if (value.equalsIgnoreCase("POLYNOM")) {
				
				enableActivesetdegree = true;
				
			}
			
			else if (value.equalsIgnoreCase("RBF")) {
				
				enableRbfparameter = true;
				
			}
			
			else if (value.equalsIgnoreCase("SIGMOID")) {
				
				enablesIgmoidparameter1 = true;
				enablesIgmoidparameter2 = true;
				
			}
			
			setPropertyEnable("activesetdegree", enableActivesetdegree);

			setPropertyEnable("rbfparameter", enableRbfparameter);
			
			setPropertyEnable("sigmoidparameter1", enablesIgmoidparameter1);
			
			setPropertyEnable("sigmoidparameter2", enablesIgmoidparameter2);
			
		}
		
	}

}
