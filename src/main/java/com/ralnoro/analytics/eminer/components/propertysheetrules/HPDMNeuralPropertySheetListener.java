/*
 * Enables neural-network fields and target choices to match the chosen architecture, target
 * activation and target standardization. Standardization narrows which activations may be picked,
 * and activation in turn narrows which TargetError choices are allowed. For that reason a
 * TargetStd change is followed by re-applying the activation rule with the current
 * TargetActivation value.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class HPDMNeuralPropertySheetListener extends DefaultPropertySheetListener{

	
	private static final String TARGET_STD="TargetStd";
	private static final String[] DEAFULT_PROPERTIES =
	{"ARCHITECTURE", "TargetActivation", TARGET_STD};
	
	public HPDMNeuralPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel,DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value=propertyValue.toString();
		if(propertyName.equals("ARCHITECTURE") && value!=null){
			boolean isEnabledHIDDEN=true;
			boolean isEnabledHIDDENLAYERS=false;
			boolean isEnabledTableEditor=false;
			boolean isEnabledDIRECTCONN=false;
			
			// Any architecture other than LOGISTIC or USERDEFINED keeps only HIDDEN enabled;
			// LOGISTIC disables all four fields; USERDEFINED swaps HIDDEN for the layer, table
			// editor and direct connection fields.
			if(value.equalsIgnoreCase("LOGISTIC")){
				isEnabledHIDDEN=false;				
			}else if(value.equalsIgnoreCase("USERDEFINED")){
				isEnabledHIDDEN=false;
				isEnabledHIDDENLAYERS=true;
				isEnabledTableEditor=true;
				isEnabledDIRECTCONN=true;
			}
			psModel.setPropertyEnable("HIDDEN",isEnabledHIDDEN);
			psModel.setPropertyEnable("HIDDENLAYERS",isEnabledHIDDENLAYERS);
			psModel.setPropertyEnable("TableEditor",isEnabledTableEditor);
			psModel.setPropertyEnable("DIRECTCONN",isEnabledDIRECTCONN);
			
		}else if(propertyName.equals("TargetActivation")){
			setPropertyForTargetActivation(value);			
		}else if(propertyName.equals(TARGET_STD)){
			setPropertyForTargetStandardization(value);
			// Refreshes the TargetError choices from the stored activation, since the
			// standardization change may have altered which activations are available.
			setPropertyForTargetActivation(getPropertyValue("TargetActivation"));
		}
		
	}

	private void setPropertyForTargetStandardization(String value) {
		boolean isExponential=true;
		boolean isSin=true;
		boolean isTanh=true;
		// ZSCORE or NONE turns off the EXP, SIN and TANH activations; any other standardization
		// turns them back on.
		if(value.equalsIgnoreCase("ZSCORE")||value.equalsIgnoreCase("NONE")){
			 isExponential=false;
			 isSin=false;
			 isTanh=false;
		}
		psModel.setPropertyChoiceEnable("TargetActivation", "EXP", isExponential);
		psModel.setPropertyChoiceEnable("TargetActivation", "SIN", isSin);
		psModel.setPropertyChoiceEnable("TargetActivation", "TANH", isTanh);
	}

	private void setPropertyForTargetActivation(String value){
		boolean isGammaEnable=false;
		boolean isPoissonEnable=false;
		boolean isNormalEnable=false;
		// EXP allows the GAMMA and POISSON errors, IDENTITY, SIN or TANH allow only NORMAL, and
		// any other activation disables all three.
		if(value.equalsIgnoreCase("EXP")){
			isGammaEnable=true;
			isPoissonEnable=true;
		}else if(value.equalsIgnoreCase("IDENTITY")||value.equalsIgnoreCase("SIN")||value.equalsIgnoreCase("TANH")){
			isNormalEnable=true;
		}
		psModel.setPropertyChoiceEnable("TargetError", "GAMMA", isGammaEnable);
		psModel.setPropertyChoiceEnable("TargetError", "POISSON", isPoissonEnable);
		psModel.setPropertyChoiceEnable("TargetError", "NORMAL", isNormalEnable);
	}
}
