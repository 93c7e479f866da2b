/*
 * Keeps the neural network property sheet consistent by enabling or disabling dependent fields
 * whenever one of five controlling properties changes. Each update arrives through
 * propertyUpdated, which branches on the property name and toggles fields through the inherited
 * setPropertyEnable and setSubgroupEnabled helpers. Several branches also read the current value
 * or enable state of another controlling property, so UseEstimates, ConvDefaults and
 * TrainingTechnique affect each other. UseEstimates can disable ConvDefaults, and the ConvDefaults
 * and TrainingTechnique rules both treat a disabled ConvDefaults like one set to yes. Boolean
 * choices are matched case-sensitively as either "Y"/"N" or "true"/"false".
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class NeuralPropertySheetListener extends DefaultPropertySheetListener {

	/**
	 * Controlling property names handed to the superclass, each with its own branch in
	 * propertyUpdated. UseEstimates comes before ConvDefaults and TrainingTechnique, whose rules
	 * read the enable state that UseEstimates sets.
	 */
	private static final String[] DEAFULT_PROPERTIES = { "NetworkArchitecture",
			"Prelim", "UseEstimates", "ConvDefaults","TrainingTechnique" };

	public NeuralPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		// propertyValue must be non-null, since toString is called on it for every property name,
		// including names with no branch here; all comparisons below work on this string form.
		String value = propertyValue.toString();
		/**
		 * if Prelim choice = yes, enable Preliminary Setting; disable if No
		 */
		if (propertyName.equals("Prelim")) {
			// A Prelim of yes opens the preliminary-run fields only while UseEstimates is not yes,
			// and a missing UseEstimates value counts as not yes. Example: Prelim "Y" with
			// UseEstimates "N" enables the three fields, while Prelim "Y" with UseEstimates "Y"
			// takes neither branch and leaves them as they were.
			String useEstimateValue = getPropertyValue("UseEstimates");
			boolean isUseEstiamteN = true;
			if (useEstimateValue != null && (useEstimateValue.equals("Y") || useEstimateValue.equals("true")))
				isUseEstiamteN = false;
           
			if ((value.equals("true") || value.equals("Y")) && isUseEstiamteN) {
				setPropertyEnable("PreliminaryRuns", true);
				setPropertyEnable("PrelimMaxiter", true);
				setPropertyEnable("PrelimMaxTime", true);
			}

			else if (value.equals("N") || value.equals("false")) {
				setPropertyEnable("PreliminaryRuns", false);
				setPropertyEnable("PrelimMaxiter", false);
				setPropertyEnable("PrelimMaxTime", false);
			}

		}
		/**
		 * if Covergence defaults choice = yes, disable ConvSettings;
		 */
		else if (propertyName.equals("ConvDefaults")) {
			// Being disabled counts the same as yes, so once UseEstimates has turned ConvDefaults
			// off, the eleven convergence fields and their subgroup stay closed whatever
			// ConvDefaults holds.
			if (value.equals("Y") || value.equals("true")||isPropertyDisabled(propertyName)) {
				setSubgroupEnabled("ConvSettings", false);
                setPropertyEnable("AbsConvValue", false);
                setPropertyEnable("AbsFValue", false);
                setPropertyEnable("AbsFTime", false);
                setPropertyEnable("AbsGValue", false);
                setPropertyEnable("AbsGTime", false);
                setPropertyEnable("AbsXValue", false);
                setPropertyEnable("AbsXTime", false);
                setPropertyEnable("FConvValue", false);
                setPropertyEnable("FConvTime", false);
                setPropertyEnable("GConvValue", false);
                setPropertyEnable("GConvTime", false);
			}
			else {
				setSubgroupEnabled("ConvSettings", true);
                setPropertyEnable("AbsConvValue", true);
                setPropertyEnable("AbsFValue", true);
                setPropertyEnable("AbsFTime", true);
                setPropertyEnable("AbsGValue", true);
                setPropertyEnable("AbsGTime", true);
                setPropertyEnable("AbsXValue", true);
                setPropertyEnable("AbsXTime", true);
                setPropertyEnable("FConvValue", true);
                setPropertyEnable("FConvTime", true);
                setPropertyEnable("GConvValue", true);
                setPropertyEnable("GConvTime", true);
			}

		}
		/**
		 * if UseEstimates choice = yes, disable UserOptions;
		 */
		else if (propertyName.equals("UseEstimates")) {
			// Yes closes the UserOptions subgroup and every control under it, including Prelim and
			// ConvDefaults themselves. Later ConvDefaults and TrainingTechnique updates read that
			// state through isPropertyDisabled.
			if (value.equals("Y") || value.equals("true")) {
				setSubgroupEnabled("UserOptions", false);
				setPropertyEnable("ConvDefaults", false);
				setPropertyEnable("Prelim", false);
				setPropertyEnable("PreliminaryRuns", false);
				setPropertyEnable("PrelimMaxiter", false);
				setPropertyEnable("PrelimMaxTime", false);
			}
			else {
				// Turning estimates off reopens the user options, but the three preliminary-run
				// fields come back only if Prelim is not set to no, and a missing Prelim value
				// counts as yes. Example: Prelim "false" keeps them closed while Prelim and
				// ConvDefaults become editable again.
				String prelimValue = getPropertyValue("Prelim");
				boolean isPrelimY = true;
				if (prelimValue != null && (prelimValue.equals("N") || prelimValue.equals("false")))
					isPrelimY = false;
                setSubgroupEnabled("UserOptions", true);
                setPropertyEnable("ConvDefaults", true);
                setPropertyEnable("Prelim", true);
				if (isPrelimY) {
					setPropertyEnable("PreliminaryRuns", true);
					setPropertyEnable("PrelimMaxiter", true);
					setPropertyEnable("PrelimMaxTime", true);
				}
			}
		}
		else if (propertyName.equals("TrainingTechnique")) {
			
			//Either user specified Techniques or ConvDefaults choice
			boolean Tilt = false;
			boolean isConvDefaultTrue = false;
			boolean isConvDefaultDisabled = isPropertyDisabled("ConvDefaults");	
			String convDefaults = getPropertyValue("ConvDefaults");
			if(convDefaults!=null && (convDefaults.equals("true")||convDefaults.equals("Y"))){
				isConvDefaultTrue =true;
			}
		    // Tilt is a local flag, separate from the property of the same name. It is true when
		    // ConvDefaults is disabled or set to yes, and it only decides the convergence fields
		    // for techniques other than BPROP, RPROP and QPROP.
		    Tilt = isConvDefaultDisabled||isConvDefaultTrue ;
			// BPROP, RPROP and QPROP each close all eleven convergence fields regardless of
			// ConvDefaults and open only their own tuning fields. BPROP opens Learn and Momentum;
			// RPROP opens Accelerate, Decelerate, Learn, MaxLearn and MinLearn; QPROP opens Learn,
			// MaxMomentum and the Tilt property.
			if (value.equals("BPROP")){
                setPropertyEnable("AbsConvValue", false);
                setPropertyEnable("AbsFValue", false);
                setPropertyEnable("AbsFTime", false);
                setPropertyEnable("AbsGValue", false);
                setPropertyEnable("AbsGTime", false);
                setPropertyEnable("AbsXValue", false);
                setPropertyEnable("AbsXTime", false);
                setPropertyEnable("FConvValue", false);
                setPropertyEnable("FConvTime", false);
                setPropertyEnable("GConvValue", false);
                setPropertyEnable("GConvTime", false);
				
	            setPropertyEnable("Accelerate",false); 
	            setPropertyEnable("Decelerate",false);
	            
	            setPropertyEnable("Learn",true);
	            setPropertyEnable("MaxLearn",false);
	            setPropertyEnable("MinLearn",false);
	            
	            setPropertyEnable("Momentum",true);
	            setPropertyEnable("MaxMomentum",false);
	            
	            setPropertyEnable("Tilt",false);
            
			} else if (value.equals("RPROP")){
				setPropertyEnable("AbsConvValue", false);
				setPropertyEnable("AbsFValue", false);
				setPropertyEnable("AbsFTime", false);
				setPropertyEnable("AbsGValue", false);
				setPropertyEnable("AbsGTime", false);
				setPropertyEnable("AbsXValue", false);
				setPropertyEnable("AbsXTime", false);
				setPropertyEnable("FConvValue", false);
				setPropertyEnable("FConvTime", false);
				setPropertyEnable("GConvValue", false);
				setPropertyEnable("GConvTime", false);
				
	            setPropertyEnable("Accelerate",true); 
	            setPropertyEnable("Decelerate",true);
	            
	            setPropertyEnable("Learn",true);
	            setPropertyEnable("MaxLearn",true);
	            setPropertyEnable("MinLearn",true);
	            
	            setPropertyEnable("Momentum",false);
	            setPropertyEnable("MaxMomentum",false);
	            
	            setPropertyEnable("Tilt",false);
			
			} else if(value.equals("QPROP")){
                setPropertyEnable("AbsConvValue", false);
                setPropertyEnable("AbsFValue", false);
                setPropertyEnable("AbsFTime", false);
                setPropertyEnable("AbsGValue", false);
                setPropertyEnable("AbsGTime", false);
                setPropertyEnable("AbsXValue", false);
                setPropertyEnable("AbsXTime", false);
                setPropertyEnable("FConvValue", false);
                setPropertyEnable("FConvTime", false);
                setPropertyEnable("GConvValue", false);
                setPropertyEnable("GConvTime", false);
				
	            setPropertyEnable("Accelerate",false); 
	            setPropertyEnable("Decelerate",false);
	            
	            setPropertyEnable("Learn",true);
	            setPropertyEnable("MaxLearn",false);
	            setPropertyEnable("MinLearn",false);
	            
	            setPropertyEnable("Momentum",false);
	            setPropertyEnable("MaxMomentum",true);
	            
	            setPropertyEnable("Tilt",true);
			} else {
				// For any other technique value the convergence fields follow ConvDefaults: they
				// open when it is enabled and not yes, and otherwise close along with the
				// ConvSettings subgroup. Example: ConvDefaults "N" and enabled gives a Tilt of
				// false, so the eleven fields are enabled.
				if(!Tilt){
	                setPropertyEnable("AbsConvValue", true);
	                setPropertyEnable("AbsFValue", true);
	                setPropertyEnable("AbsFTime", true);
	                setPropertyEnable("AbsGValue", true);
	                setPropertyEnable("AbsGTime", true);
	                setPropertyEnable("AbsXValue", true);
	                setPropertyEnable("AbsXTime", true);
	                setPropertyEnable("FConvValue", true);
	                setPropertyEnable("FConvTime", true);
	                setPropertyEnable("GConvValue", true);
	                setPropertyEnable("GConvTime", true);
				}else{
		            setSubgroupEnabled("ConvSettings",false);
	                setPropertyEnable("AbsConvValue", false);
	                setPropertyEnable("AbsFValue", false);
	                setPropertyEnable("AbsFTime", false);
	                setPropertyEnable("AbsGValue", false);
	                setPropertyEnable("AbsGTime", false);
	                setPropertyEnable("AbsXValue", false);
	                setPropertyEnable("AbsXTime", false);
	                setPropertyEnable("FConvValue", false);
	                setPropertyEnable("FConvTime", false);
	                setPropertyEnable("GConvValue", false);
	                setPropertyEnable("GConvTime", false);					
				}
	                // All rate, momentum and Tilt fields are closed for every technique outside
	                // the three named ones, whatever the convergence outcome was.
	                setPropertyEnable("Accelerate",false); 
	                setPropertyEnable("Decelerate",false);
	                
	                setPropertyEnable("Learn",false);
	                setPropertyEnable("MaxLearn",false);
	                setPropertyEnable("MinLearn",false);
	                
	                setPropertyEnable("Momentum",false);
	                setPropertyEnable("MaxMomentum",false);
	                
	                setPropertyEnable("Tilt",false);
				
			}
		}
		else if (propertyName.equals("NetworkArchitecture")) {
			// USER is the only architecture that opens the random-initialization,
			// input-standardization and hidden-layer fields. Every architecture listed here keeps
			// the target fields open, except that the NRBF variants close TargetBias. An
			// architecture value not listed leaves all thirteen fields unchanged.
			if (value.equals("USER")) {
				setPropertyEnable("RandDist", true);
				setPropertyEnable("RandLoc", true);
				setPropertyEnable("RandScale", true);
				setPropertyEnable("InputStandardization", true);
				setPropertyEnable("HiddenCombFunction", true);
				setPropertyEnable("HiddenActivation", true);
				setPropertyEnable("HiddenBias",true);
				setPropertyEnable("DirectConnection",true);
				setPropertyEnable("Hidden",true);
			    setPropertyEnable("TargetCombFunction", true);
			    setPropertyEnable("TargetActivation", true);
				setPropertyEnable("TargetError",true);
				setPropertyEnable("TargetBias",true);
			} else if (value.equals("GLIM")) {
				// GLIM closes all nine random, input and hidden fields, leaving only the four
				// target fields open.
				setPropertyEnable("RandDist", false);
				setPropertyEnable("RandLoc", false);
				setPropertyEnable("RandScale", false);
				setPropertyEnable("InputStandardization", false);
				setPropertyEnable("HiddenCombFunction", false);
				setPropertyEnable("HiddenActivation", false);
				setPropertyEnable("HiddenBias",false);
				setPropertyEnable("DirectConnection",false);
				setPropertyEnable("Hidden",false);
				setPropertyEnable("TargetCombFunction", true);
				setPropertyEnable("TargetActivation", true);
				setPropertyEnable("TargetError",true);
				setPropertyEnable("TargetBias",true);
				
			} else if (value.equals("MLP")) {
				// MLP and the ORBF variants share one pattern: HiddenBias, DirectConnection and
				// Hidden stay open, while the initialization, standardization and hidden
				// combination and activation fields close.
				setPropertyEnable("RandDist", false);
				setPropertyEnable("RandLoc", false);
				setPropertyEnable("RandScale", false);
				setPropertyEnable("InputStandardization", false);
				setPropertyEnable("HiddenCombFunction", false);
				setPropertyEnable("HiddenActivation", false);
				setPropertyEnable("HiddenBias",true);
				setPropertyEnable("DirectConnection",true);
				setPropertyEnable("Hidden",true);
				setPropertyEnable("TargetCombFunction", true);
				setPropertyEnable("TargetActivation", true);
				setPropertyEnable("TargetError",true);
				setPropertyEnable("TargetBias",true);
				
			} else if (value.equals("ORBFEQ") || value.equals("ORBFUN")) {
				// Same settings as MLP.
				setPropertyEnable("RandDist", false);
				setPropertyEnable("RandLoc", false);
				setPropertyEnable("RandScale", false);
				setPropertyEnable("InputStandardization", false);
				setPropertyEnable("HiddenCombFunction", false);
				setPropertyEnable("HiddenActivation", false);
				setPropertyEnable("HiddenBias",true);
				setPropertyEnable("DirectConnection",true);
				setPropertyEnable("Hidden",true);
				setPropertyEnable("TargetCombFunction", true);
				setPropertyEnable("TargetActivation", true);
				setPropertyEnable("TargetError",true);
				setPropertyEnable("TargetBias",true);
				
			} else if (value.equals("NRBFEQ") || value.equals("NRBFEH")
					|| value.equals("NRBFEW") || value.equals("NRBFEV")
					|| value.equals("NRBFUN")) {
				// The NRBF variants match MLP except that TargetBias is closed.
				setPropertyEnable("RandDist", false);
				setPropertyEnable("RandLoc", false);
				setPropertyEnable("RandScale", false);
				setPropertyEnable("InputStandardization", false);
				setPropertyEnable("HiddenCombFunction", false);
				setPropertyEnable("HiddenActivation", false);
				setPropertyEnable("HiddenBias",true);
				setPropertyEnable("DirectConnection",true);
				setPropertyEnable("Hidden",true);
				setPropertyEnable("TargetCombFunction", true);
				setPropertyEnable("TargetActivation", true);
				setPropertyEnable("TargetError",true);
				setPropertyEnable("TargetBias",false);
				
			}

		}

	}
}
