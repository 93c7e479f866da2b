/*
 * Enables, disables and defaults items of an HPDM GLM property sheet as properties change:
 * propertyUpdated dispatches on the changed property's name, and the DIST and OPTMETHOD branches
 * share applySelectMethodRule and applyOptMethodRule. Those helpers take the other property's
 * current value from psModel, so the SelectMethod choices depend on the DIST and OPTMETHOD pair,
 * whichever of the two changed last. When the model has parent properties, SelectMethod choices
 * are changed on the parent instead of on this sheet.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Implement rules for SAS HPDM GLM property sheet pane items
 */
public class HpdmGlmPropertySheetListener extends DefaultPropertySheetListener{
	private static final String STR_ZIP_MODEL_OPTIONS = "ZIPModelOptions";
	private static final String STR_TWEEDIE_MODEL_OPTIONS = "Tweedie Model Options";
	private static final String STR_SELECT_METHOD = "SelectMethod";
	private static final String STR_NONE = "NONE";
	private static final String STR_OPTMETHOD		= "OPTMETHOD";
	private static final String STR_LINK			= "LINK";
	/**
	 * Property names handed to the superclass constructor along with the model.
	 */
	private static final String[] DEAFULT_PROPERTIES = new String[]{"REF_LEVEL", "Polynomial", "DIST",
						"ZIPolynomial", STR_SELECT_METHOD, STR_OPTMETHOD};
	
	public HpdmGlmPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		// propertyValue must be non-null, since toString is called on it unguarded; every
		// comparison below works on this string.
		String value = propertyValue.toString();
		
		if (propertyName.equals("DIST")) {
			// Every LINK choice starts enabled and only the BINARY branch clears any, so for other
			// distributions all eight choices end up enabled by the calls at the end of this
			// branch.
			boolean enableLog		= true;
			boolean enableLogIt		= true;
			boolean enableLogLog	= true;
			boolean enableClogClog	= true;
			boolean enableIndentity	= true;
			boolean enablePowerNegOne = true;
			boolean enablePowerNegTwo = true;
			boolean enableProbit	= true;
			
			// DIST values are compared case-sensitively; a value matching none of these branches
			// changes no subgroup or LINK default but still runs the SelectMethod rule and the
			// LINK choice updates below.
			if (value.equals("ZIP") ||value.equals("ZINB") )
			{
				psModel.setSubgroupEnabled(STR_ZIP_MODEL_OPTIONS, true);
				psModel.setSubgroupEnabled(STR_TWEEDIE_MODEL_OPTIONS, false);
			}
			else if (value.equals("TWEEDIE"))
			{
				psModel.setSubgroupEnabled(STR_ZIP_MODEL_OPTIONS, false);
				psModel.setSubgroupEnabled(STR_TWEEDIE_MODEL_OPTIONS, true);
				// check OPTMETHOD
				String optMethod = psModel.getPropertyValue(STR_OPTMETHOD);
				// Among DIST values only TWEEDIE re-evaluates STDERROR; OPTMETHOD FINALLHOOD
				// enables it and any other value disables it.
				applyOptMethodRule(optMethod);
			}
			else if (value.equals("POISSON") || value.equals("NEGBIN") || value.equals("GAMMA")|| value.equals("NORMAL") || value.equals("IGAUSSIAN") )
			{
				psModel.setSubgroupEnabled(STR_ZIP_MODEL_OPTIONS, false);
				psModel.setSubgroupEnabled(STR_TWEEDIE_MODEL_OPTIONS, false);
				// The LINK default is written only when
				// isPropertyUpdatedFromPropertySheetListener() returns false; the subgroup and
				// choice updates run either way.
				if(!isPropertyUpdatedFromPropertySheetListener()){
					psModel.setPropertyValue(STR_LINK, "LOG");
				}
			}
			else if (value.equals("BINARY")) {
				psModel.setSubgroupEnabled(STR_ZIP_MODEL_OPTIONS, false);
				psModel.setSubgroupEnabled(STR_TWEEDIE_MODEL_OPTIONS, false);
				if(!isPropertyUpdatedFromPropertySheetListener())
					psModel.setPropertyValue(STR_LINK, "LOGIT");
				
				// BINARY leaves LOGIT, LOGLOG, CLOGLOG and PROBIT enabled, which includes the
				// LOGIT default set just above.
				enableLog		= false;
				enableIndentity	= false;
				enablePowerNegOne= false;
				enablePowerNegTwo= false;
			}

			// OPTMETHOD is read from this sheet, not the parent, even when parent properties
			// exist.
			String optMethodValue = psModel.getPropertyValue(STR_OPTMETHOD);
			
			// Example: DIST TWEEDIE with OPTMETHOD eql (matched ignoring case) leaves only NONE
			// enabled among the SelectMethod choices; any other pair enables all four.
			applySelectMethodRule(value, optMethodValue);
			// links
			psModel.setPropertyChoiceEnable(STR_LINK, "LOG", enableLog);
			psModel.setPropertyChoiceEnable(STR_LINK, "LOGIT", enableLogIt);
			psModel.setPropertyChoiceEnable(STR_LINK, "LOGLOG", enableLogLog);
			psModel.setPropertyChoiceEnable(STR_LINK, "CLOGLOG", enableClogClog);
			psModel.setPropertyChoiceEnable(STR_LINK, "IDENTITY", enableIndentity);
			psModel.setPropertyChoiceEnable(STR_LINK, "POWER_NEGONE", enablePowerNegOne);
			psModel.setPropertyChoiceEnable(STR_LINK, "POWER_NEGTWO", enablePowerNegTwo);
			psModel.setPropertyChoiceEnable(STR_LINK, "PROBIT", enableProbit);
		}
		else if(propertyName.equalsIgnoreCase("REF_LEVEL")) {
			// TableEditor is enabled only for USER_DEFINED, matched ignoring case.
			if (value.equalsIgnoreCase("USER_DEFINED")) {
				psModel.setPropertyEnable("TableEditor", true);
			}
			else {
				psModel.setPropertyEnable("TableEditor", false);
			}
		}
		else if(propertyName.equalsIgnoreCase("Polynomial")) {
			// Y or true, ignoring case, enables the degree; any other value, such as N, disables
			// it. The ZIPolynomial branch below uses the same test.
			if (value.equalsIgnoreCase("Y")||value.equalsIgnoreCase("true")) {
				psModel.setPropertyEnable("PolynomialDegree", true);
			}
			else {
				psModel.setPropertyEnable("PolynomialDegree", false);
			}
		}
		else if(propertyName.equalsIgnoreCase("ZIPolynomial")) {
			if (value.equalsIgnoreCase("Y")||value.equalsIgnoreCase("true")) {
				psModel.setPropertyEnable("ZIPolynomialDegree", true);
			}
			else {
				psModel.setPropertyEnable("ZIPolynomialDegree", false);
			}
		}
		else if (propertyName.equalsIgnoreCase(STR_OPTMETHOD)) {
			// STDERROR follows the new OPTMETHOD directly, before the SelectMethod rule is
			// applied.
			applyOptMethodRule(value);

			// DIST is read from the parent properties when they exist and from this sheet otherwise,
			// while the DIST branch reads OPTMETHOD from this sheet, so the two sources must stay in step.
			String distMethodValue = psModel.hasParentProperties()
					? psModel.getParentPropertyValue("DIST")
					: psModel.getPropertyValue("DIST");
			applySelectMethodRule(distMethodValue, value);
		}
		
		else if (propertyName.equalsIgnoreCase(STR_SELECT_METHOD)) {
			boolean enableStopCriterion = true;
			boolean enableSelectOptions = true;
			boolean enableEXCLUDEDVARIABLE = true;
			
			// None, ignoring case, disables StopCriterion, EXCLUDEDVARIABLE and the SelectOptions
			// subgroup; any other method enables all three.
			if (value.equalsIgnoreCase("None")) {
				enableStopCriterion = false;
				enableSelectOptions = false;
				enableEXCLUDEDVARIABLE = false;
			}
			psModel.setPropertyEnable("StopCriterion", enableStopCriterion);
			psModel.setPropertyEnable("EXCLUDEDVARIABLE", enableEXCLUDEDVARIABLE);
			psModel.setSubgroupEnabled("SelectOptions", enableSelectOptions);
		}
	}

	private void applyOptMethodRule(String value) {
		if (value.equalsIgnoreCase("FINALLHOOD")) {
			psModel.setPropertyEnable("STDERROR", true);
		}
		else {
			psModel.setPropertyEnable("STDERROR", false);
		}
	}

	/**
	 * Disables BACKWARD, FORWARD and STEPWISE only for the TWEEDIE and EQL pair, compared ignoring
	 * case, and both arguments must be non-null. The bulk disable has to come before NONE is
	 * re-enabled, or NONE would end disabled and no choice would remain.
	 */
	private void applySelectMethodRule(String distMethodValue, String optMethodValue) {
		if (psModel.hasParentProperties()) {
			if (optMethodValue.equalsIgnoreCase("EQL") && distMethodValue.equalsIgnoreCase("TWEEDIE")) {
				enableSelectMethodChoicesForParentProperty(false);
				psModel.setParentPropertyChoiceEnable(STR_SELECT_METHOD, STR_NONE, true);
			}
			else {
				enableSelectMethodChoicesForParentProperty(true);
			}
		}
		else if (optMethodValue.equalsIgnoreCase("EQL") && distMethodValue.equalsIgnoreCase("TWEEDIE")) {
			enableSelectMethodChoices(false);
			psModel.setPropertyChoiceEnable(STR_SELECT_METHOD, STR_NONE, true);
		}
		else {
			enableSelectMethodChoices(true);
		}
	}

	/**
	 * Sets all four SelectMethod choices on this sheet to the same state; the helper below does
	 * the same on the parent properties.
	 */
	private void enableSelectMethodChoices(boolean enable) {
		psModel.setPropertyChoiceEnable(STR_SELECT_METHOD, STR_NONE, enable);
		psModel.setPropertyChoiceEnable(STR_SELECT_METHOD, "BACKWARD", enable);
		psModel.setPropertyChoiceEnable(STR_SELECT_METHOD, "FORWARD", enable);
		psModel.setPropertyChoiceEnable(STR_SELECT_METHOD, "STEPWISE", enable);
	}

	private void enableSelectMethodChoicesForParentProperty(boolean enable) {
		psModel.setParentPropertyChoiceEnable(STR_SELECT_METHOD, STR_NONE,enable);
		psModel.setParentPropertyChoiceEnable(STR_SELECT_METHOD,"BACKWARD", enable);
		psModel.setParentPropertyChoiceEnable(STR_SELECT_METHOD, "FORWARD",enable);
		psModel.setParentPropertyChoiceEnable(STR_SELECT_METHOD, "STEPWISE", enable);
	}
}
