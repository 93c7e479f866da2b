/*
 * Keeps the tree-model property sheet consistent by enabling or disabling dependent properties
 * whenever one of its controlling properties changes. propertyUpdated dispatches on the changed
 * property's name, ignoring case. It reads the other controlling values from the model's shared
 * properties map and calls setPropertyEnable for each dependent. Several dependents, such as
 * ALPHA, BONFERRONI, PTHRESHOLD, CVFOLDS and CVSEED, are derived from more than one controller, so
 * each branch that sets them reads the other controllers' current values instead of relying on
 * earlier changes. isSubTreeMinTrue is the shared helper for reading the SUBTREEMIN flag.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Map;

public class HPDMTreePropertySheetListener extends DefaultPropertySheetListener{
	
	/**
	 * Every name here has a matching branch in propertyUpdated; SUBTREEMIN also has a branch but
	 * is not in this list.
	 */
	private static final String[] DEAFULT_PROPERTIES = {"CRITERIONMETHOD","ICRITERIONMETHOD","PASSESSMENT" ,
													"PRUNINGMETHOD","VALIDATION","DEPTHCONTROL","MissingValue","SELMETHOD"};
	public HPDMTreePropertySheetListener(PropertySheetModel psModel) {
		super(psModel, DEAFULT_PROPERTIES);
	}
	/**
	 * 
	 * This must be called to update the properties of the property value.
	 * The object passed in as propertyValue must have its toString() updated to convert object
	 * to a printable string to the output data.
	 */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue){
		// propertyValue must be non-null. The branches below also call toString on other map
		// entries, so those keys must be present in the model's properties.
		String value = propertyValue.toString();
		Map properties = psModel.getProperties();
		if (propertyName.equalsIgnoreCase("CRITERIONMETHOD")){
			boolean enableAlpha = false;
			boolean enableBonferroni = false;
			boolean enableMinDist = false;
			// This is read before the method is inspected, so an ICRITERIONMETHOD entry is
			// required even when CRITERIONMETHOD is FASTCHAID.
			String ICRITERIONMETHODValue = properties.get("ICRITERIONMETHOD").toString();
			if (value.equalsIgnoreCase("FASTCHAID")){
				enableMinDist = true;
				enableBonferroni = true; 
				enableAlpha = true;
			}else if (value.equalsIgnoreCase("CHISQUARE")) {
				enableBonferroni = true; 
				enableAlpha = true;
			}else if (value.equalsIgnoreCase("CHAID")) {
				enableBonferroni = true; 
				enableAlpha = true;
			}else { 
				//for any other CRITERIONMETHOD,
				//ICRITERIONMETHOD should determine the state;
				if (ICRITERIONMETHODValue.equalsIgnoreCase("FTEST") || 
					ICRITERIONMETHODValue.equalsIgnoreCase("CHAID")	){
					enableAlpha = true;
					enableBonferroni = true;
				}			
			}
			
			// MINDIST is enabled only for FASTCHAID. For example, an unlisted CRITERIONMETHOD with
			// ICRITERIONMETHOD set to FTEST gives MINDIST off and ALPHA and BONFERRONI on.
			setPropertyEnable("MINDIST", enableMinDist);
			setPropertyEnable("ALPHA", enableAlpha);
			setPropertyEnable("BONFERRONI", enableBonferroni);
		}else if (propertyName.equalsIgnoreCase("ICRITERIONMETHOD")){
			boolean enableAlpha = false;
			boolean enableBonferroni = false;
			if (value.equalsIgnoreCase("FTEST")){
				enableBonferroni = true; 
				enableAlpha = true;
			}else if (value.equalsIgnoreCase("CHAID")) {
				enableBonferroni = true; 
				enableAlpha = true;
			}
			
			// Together with the check above, ALPHA and BONFERRONI are enabled when either
			// criterion qualifies, which matches the CRITERIONMETHOD branch, so the result does
			// not depend on which of the two changed last; MINDIST is left untouched here.
			String criterionMethod = properties.get("CRITERIONMETHOD").toString();
			if (criterionMethod.equalsIgnoreCase("FASTCHAID") || 
					criterionMethod.equalsIgnoreCase("CHISQUARE") ||
					criterionMethod.equalsIgnoreCase("CHAID") ){
					enableAlpha = true;
					enableBonferroni = true;
			}
			
			setPropertyEnable("ALPHA", enableAlpha);
			setPropertyEnable("BONFERRONI", enableBonferroni);
		}else if (propertyName.equalsIgnoreCase("PASSESSMENT")){
			boolean enable = false;
			if (value.equalsIgnoreCase("C45")){
				enable = true;
			}
			// CONFIDENCE is also set by the PRUNINGMETHOD branch from its own value, so whichever
			// branch fires last decides it.
			setPropertyEnable("CONFIDENCE", enable);
		}else if (propertyName.equalsIgnoreCase("PRUNINGMETHOD")){
			boolean isASSESSMENT 	 = false;
			if (value.equalsIgnoreCase("ASSESSMENT")){
				isASSESSMENT = true;
			}
			boolean isC45 			 = false;
			if (value.equalsIgnoreCase("C45")){
				isC45 = true;
			}
			boolean isCOSTCOMPLEXITY = false;
			if (value.equalsIgnoreCase("COSTCOMPLEXITY")){
				isCOSTCOMPLEXITY = true;
			}
			boolean validationEnabled = false;
			// Validation counts as on here only for y, yes or true, after trimming and ignoring
			// case.
			String validation = properties.get("VALIDATION").toString().trim();
			if (validation.equalsIgnoreCase("y") || 
			    validation.equalsIgnoreCase("yes") ||
			    validation.equalsIgnoreCase("true")){
				validationEnabled = true;
			}
			String selmethodValue=properties.get("SELMETHOD").toString().trim();
			boolean isSelMethodValueAutomatic = selmethodValue.equalsIgnoreCase("AUTOMATIC");
			boolean isSubTreeMinValueY = isSubTreeMinTrue(properties);
			
			setPropertyEnable("PASSESSMENT", isASSESSMENT);
			// Same rule as the SELMETHOD and SUBTREEMIN branches: ASSESSMENT pruning, AUTOMATIC
			// selection and SUBTREEMIN not set.
			setPropertyEnable("PTHRESHOLD", isASSESSMENT && isSelMethodValueAutomatic && !isSubTreeMinValueY);
			setPropertyEnable("CONFIDENCE", isC45);
			// Must run before the NPLEAVES line, which reads the disabled state set here; for
			// example, C45 pruning disables SELMETHOD and so keeps NPLEAVES off even when
			// SELMETHOD is N.
			setPropertyEnable("SELMETHOD", !isC45);
			setPropertyEnable("SUBTREEMIN", isASSESSMENT && isSelMethodValueAutomatic);
			
			// When validation is on, the cross-validation pair is always off; otherwise it needs
			// COSTCOMPLEXITY pruning together with AUTOMATIC selection.
			if(validationEnabled) {
				setPropertyEnable("CVFOLDS", false);
				setPropertyEnable("CVSEED", false);
			}
			else{
				setPropertyEnable("CVFOLDS", isCOSTCOMPLEXITY && isSelMethodValueAutomatic);
				setPropertyEnable("CVSEED", isCOSTCOMPLEXITY && isSelMethodValueAutomatic);
			}
			setPropertyEnable("NPLEAVES", !isPropertyDisabled("SELMETHOD") && selmethodValue.equalsIgnoreCase("N"));
		}else if(propertyName.equalsIgnoreCase("VALIDATION")){
			boolean enable = true;
			// Here any value other than N, No or false, ignoring case, counts as validation on and
			// enables VALIDATIONPROB and PARTITIONSEED.
			if (value.equalsIgnoreCase("N") || 
				value.equalsIgnoreCase("No") ||
				value.equalsIgnoreCase("false")){
				enable = false;
			}
			setPropertyEnable("VALIDATIONPROB", enable);
			setPropertyEnable("PARTITIONSEED", enable);
			if (enable){
				setPropertyEnable("CVFOLDS", false);
				setPropertyEnable("CVSEED", false);
			}else{
				// With validation off, the cross-validation pair follows the trimmed PRUNINGMETHOD
				// alone.
				String costComplexity = (properties.get("PRUNINGMETHOD")).toString().trim();
				if (costComplexity.equalsIgnoreCase("COSTCOMPLEXITY")){
					setPropertyEnable("CVFOLDS", true);
					setPropertyEnable("CVSEED", true);
				}else{
					setPropertyEnable("CVFOLDS", false);
					setPropertyEnable("CVSEED", false);
				}
			}
		}else if(propertyName.equalsIgnoreCase("DEPTHCONTROL")){
			boolean enableMaxdepth  = false;
			boolean enableMaxleaves	= true;
			// MAXDEPTH and MAXLEAVES are mutually exclusive: MAXDEPTHCTRL selects depth, and every
			// other value selects leaves.
			if (value.equalsIgnoreCase("MAXDEPTHCTRL")){
				enableMaxdepth 	  = true;
				enableMaxleaves	= false;
			}
			setPropertyEnable("MAXDEPTH"	, enableMaxdepth);
			setPropertyEnable("MAXLEAVES", enableMaxleaves);
		}else if(propertyName.equalsIgnoreCase("MissingValue")){
			boolean enableMValueMetric 	= false;
			boolean enableNsurrs 		= true;
			// METRIC enables both MValueMetric and Nsurrs, BRANCH disables both, and any other
			// value leaves only Nsurrs enabled.
			if (value.equalsIgnoreCase("METRIC")){
				enableMValueMetric	= true;
			}else if (value.equalsIgnoreCase("BRANCH")){
				enableNsurrs = false;
			}
			setPropertyEnable("MValueMetric", enableMValueMetric);
			setPropertyEnable("Nsurrs", enableNsurrs);
		}else if(propertyName.equalsIgnoreCase("SELMETHOD")){
			boolean enableSubTreeMin   = false;
			boolean enableCVFolds	   = false;
			boolean enableCVSeed	   = false;
			boolean enablePthreshold   = false;
			boolean enableNPLeaves	   = false;
			String  prunValue          	= properties.get("PRUNINGMETHOD").toString();
			boolean isSubTreeMinY = isSubTreeMinTrue(properties);
			
			if (prunValue.equalsIgnoreCase("ASSESSMENT") &&
					value.trim().equalsIgnoreCase("AUTOMATIC")){
				enableSubTreeMin = true;
			}
			
			if (prunValue.equalsIgnoreCase("ASSESSMENT") && 
				value.trim().equalsIgnoreCase("AUTOMATIC") && !isSubTreeMinY){
				enablePthreshold = true;
			}
			// A value of N never enables the cross-validation pair, and it enables NPLEAVES only
			// while SELMETHOD itself is enabled.
			if (value.trim().equalsIgnoreCase("N") && !isPropertyDisabled("SELMETHOD")){
				enableNPLeaves = true;
			}else if (prunValue.equalsIgnoreCase("COSTCOMPLEXITY") && 
					  value.equalsIgnoreCase("AUTOMATIC")){
				enableCVFolds = true;
				enableCVSeed  = true;
			}
			// All five dependents are written on every call, so any that was not enabled above is
			// explicitly disabled.
			setPropertyEnable("SUBTREEMIN", enableSubTreeMin);
			setPropertyEnable("CVFOLDS", enableCVFolds);
			setPropertyEnable("CVSEED", enableCVSeed);
			setPropertyEnable("PTHRESHOLD", enablePthreshold);
			setPropertyEnable("NPLEAVES", enableNPLeaves);
		}else if(propertyName.equalsIgnoreCase("SUBTREEMIN")){
			// Only PTHRESHOLD is recomputed, since the SUBTREEMIN flag feeds no other dependent in
			// this listener.
			boolean isPrunValueAssessment = (properties.get("PRUNINGMETHOD")).toString().equalsIgnoreCase("ASSESSMENT");
			boolean isSelMethodValueAutomatic = properties.get("SELMETHOD").toString().trim().equalsIgnoreCase("AUTOMATIC");
			boolean isSubTreeMinValueY = isSubTreeMinTrue(properties);
			
			setPropertyEnable("PTHRESHOLD", isPrunValueAssessment && isSelMethodValueAutomatic && !isSubTreeMinValueY);
		}
	}
	
	/**
	 * Reads the SUBTREEMIN entry without trimming and treats Y, true or Yes, ignoring case, as
	 * set; the entry must be present in the map.
	 */
	private boolean isSubTreeMinTrue(Map properties){
		String value = properties.get("SUBTREEMIN").toString();
		return (value.equalsIgnoreCase("Y") || 
				value.equalsIgnoreCase("true") || 
				value.equalsIgnoreCase("Yes"));
	}
}
