/*
 * Keeps the dependent settings of this node enabled to match six controlling properties, each
 * replayed by the base constructor from its stored value. Property names are compared
 * case-insensitively. The AUTOMODELSEL and NETMODEL branches each read the other value from the
 * model, so a change to either recomputes MAXPARENTS, STRUCTURE and PARENTING the same way. The
 * other three controls each drive their own dependants independently.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class HPDMBinPropertySheetListener extends DefaultPropertySheetListener {
	private final static String[] DEAFULT_PROPERTIES = new String[] { 
		"AUTOMODELSEL", 
		"INDEPTESTSTAT", 
		"EXPORTNETVARS", 
		"NETMODEL", 
		"STRUCTURE", 
		"VALIDWITHTRAIN"};

	public HPDMBinPropertySheetListener(PropertySheetModel psModel) {
		super(psModel, DEAFULT_PROPERTIES);
	}
	
	
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		// AUTOMODELSEL = Y; MAXPARENTS, STRUCTURE, PARENTING are disabled
		// AUTOMODELSEL = N, NETMODEL = NAIVE; MAXPARENTS, STRUCTURE are disabled
		// AUTOMODELSEL = N, NETMODEL = BN; STRUCTURE is enabled
		// INDEPTESTSTAT controls ALPHA and MIALPHA
		// EXPORTNETVARS controls HIDEREJECTEDVARS
		// VALIDWITHTRAIN controls VALIDFRAC and SEED
		if ( propertyName.equalsIgnoreCase("AUTOMODELSEL")){
			// "Y" or "true", in any case, counts as on; every other value, including "", follows
			// the manual branch.
			if ( value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true") ){
				
				setPropertyEnable("MAXPARENTS", false);
				setPropertyEnable("STRUCTURE", false);
				setPropertyEnable("PARENTING", false);
				
			}else{
				
				setPropertyEnable("MAXPARENTS", true);
				setPropertyEnable("PARENTING", true);
				// STRUCTURE starts disabled and comes back only for BN, and NAIVE also turns
				// MAXPARENTS off. E.g. NETMODEL BN enables all three, NAIVE leaves only PARENTING
				// on, and any other model enables MAXPARENTS and PARENTING.
				setPropertyEnable("STRUCTURE", false);
				
				String netmodel = psModel.getPropertyValue("NETMODEL");
				if ( netmodel.equalsIgnoreCase("NAIVE") ){
					
					setPropertyEnable("MAXPARENTS", false);
					setPropertyEnable("STRUCTURE", false);
					
				}else if ( netmodel.equalsIgnoreCase("BN") ){
					
					setPropertyEnable("STRUCTURE", true);
				}
				
			}
			
		}else if (propertyName.equalsIgnoreCase("INDEPTESTSTAT") ){
			
			// Both flags start false, so an unrecognised statistic disables ALPHA and MIALPHA
			// alike.
			boolean isAlphaEnable = false;
			boolean isMIAlphaEnable = false;
			
			if ( value.equalsIgnoreCase("MI") ){
				
				isMIAlphaEnable = true;
				
			}else if (value.equalsIgnoreCase("CHISQUARE") || value.equalsIgnoreCase("GSQUARE") || value.equalsIgnoreCase("CHIGSQUARE")) {
				
				isAlphaEnable = true;
				
			}else if(value.equalsIgnoreCase("ALL") ){
				
				isAlphaEnable = true;
				isMIAlphaEnable = true;
			}
			
			setPropertyEnable("ALPHA", isAlphaEnable);
			setPropertyEnable("MIALPHA", isMIAlphaEnable);
			
		}else if (propertyName.equalsIgnoreCase("EXPORTNETVARS")){
			// The flag starts true, so only "N" or "false" disable HIDEREJECTEDVARS; an empty
			// value enables it.
			boolean enable = true;
			if ( value.equalsIgnoreCase("N") || value.equalsIgnoreCase("false") ){
				enable = false;
			}
			setPropertyEnable("HIDEREJECTEDVARS", enable);
			
		}else if (propertyName.equalsIgnoreCase("NETMODEL")){
			// Mirrors the AUTOMODELSEL branch with the roles swapped: the new value here is the
			// network model and the stored AUTOMODELSEL decides the path.
			String autoModel = psModel.getPropertyValue("AUTOMODELSEL");
			
			if ( autoModel.equalsIgnoreCase("Y") || autoModel.equalsIgnoreCase("true") ){
				
				setPropertyEnable("MAXPARENTS", false);
				setPropertyEnable("STRUCTURE", false);
				setPropertyEnable("PARENTING", false);
				
			}else{
				
				setPropertyEnable("MAXPARENTS", true);
				setPropertyEnable("PARENTING", true);
				setPropertyEnable("STRUCTURE", false);
				
				if ( value.equalsIgnoreCase("NAIVE") ){
					
					setPropertyEnable("MAXPARENTS", false);
					setPropertyEnable("STRUCTURE", false);
					
				}
				
				if ( value.equalsIgnoreCase("BN") ){
					
					setPropertyEnable("STRUCTURE", true);
					
				}
				
			}
			
		}  else if (propertyName.equalsIgnoreCase("VALIDWITHTRAIN")) {
			// "Y", "Yes" or "true", in any case, enable VALIDFRAC and SEED; anything else,
			// including "", disables both.
			if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("Yes") || value.equalsIgnoreCase("true")) {
				setPropertyEnable("VALIDFRAC", true);
				setPropertyEnable("SEED", true);
			} else {
				setPropertyEnable("VALIDFRAC", false);
				setPropertyEnable("SEED", false);
			}
		}
	}
	
}
