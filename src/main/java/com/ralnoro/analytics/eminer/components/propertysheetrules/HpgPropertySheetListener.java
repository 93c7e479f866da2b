/*
 * Applies enable, disable and default rules to an HPGENSELECT property sheet as properties change,
 * keyed on the changed property's name. MDL_TYPE decides whether DIST, LINK and MAXITER are
 * editable: COUNT, SEVERITY and PURE_PREMIUM lock DIST and LINK through shared helpers, while
 * USER_DEFINED opens them and sets the ZIP and Tweedie subgroups from the current DIST. DIST
 * changes act only while MDL_TYPE is USER_DEFINED, setting BASE_RATE, the subgroups and the
 * allowed LINK choices per distribution. P and INITIALP are kept exclusive, and ZIP_BIN toggles
 * MINR2 and STOPR2.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Implement rules for HPGENSELECT property sheet pane items
 */
public class HpgPropertySheetListener extends DefaultPropertySheetListener{		
	/**
	 * Property names handed to the superclass constructor along with the model.
	 */
	private static final String[] DEAFULT_PROPERTIES = new String[]{"MDL_TYPE", "DIST", "P", "INITIALP", "REF_LEVEL"};

	public HpgPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		// propertyValue must be non-null, as toString is called on it unguarded.
		String value = propertyValue.toString();
		
		if(propertyName.equals("MDL_TYPE")){
			// Model types are compared case-sensitively; an unlisted MDL_TYPE changes nothing.
			if (value.equals("COUNT") || value.equals("SEVERITY") ){
				setPropertiesWhenModelTypeIsCountOrSeverity();
			}			
			else if ( value.equals("PURE_PREMIUM")){
				setPropertiesWhenModelTypeIsPurePremium();
			}
			else if ( value.equals("USER_DEFINED")){	
				// DIST is read from the sheet and must be non-null. Unlike the DIST branch, this
				// path sets only the subgroups and whether LINK is editable, not its value or
				// choices; for example DIST GAMMA enables LINK and disables both subgroups.
				String dist = psModel.getPropertyValue("DIST");
					psModel.setPropertyEnable("BASE_RATE", true);
					psModel.setPropertyEnable("MAXITER", true);
					psModel.setPropertyEnable("DIST", true);
				if (dist.equals("ZIP")) {
					psModel.setSubgroupEnabled("ZIPModelOptions", true);
					psModel.setSubgroupEnabled("Tweedie Model Options", false);
					psModel.setPropertyEnable("LINK", false);
				}
				else if ( dist.equals("TWEEDIE") ){
					psModel.setSubgroupEnabled("Tweedie Model Options", true);
					psModel.setSubgroupEnabled("ZIPModelOptions", false);
					psModel.setPropertyEnable("LINK", false);
				}
				else {
					psModel.setSubgroupEnabled("Tweedie Model Options", false);
					psModel.setSubgroupEnabled("ZIPModelOptions", false);
					psModel.setPropertyEnable("LINK", true);
				}
			}
		}
		else if(propertyName.equals("DIST")){
			// MDL_TYPE is read from this sheet and must be non-null; every case below requires
			// USER_DEFINED, so under any other model type a DIST change does nothing.
			String model_type = psModel.getPropertyValue("MDL_TYPE");
	
			if ( value.equals("ZIP") && model_type.equals("USER_DEFINED") ){
				psModel.setPropertyEnable("BASE_RATE", true);
				psModel.setSubgroupEnabled("ZIPModelOptions", true);
				psModel.setSubgroupEnabled("Tweedie Model Options", false);
				psModel.setPropertyEnable("LINK", false);		
			}	
			else if ( value.equals("TWEEDIE") && model_type.equals("USER_DEFINED") ) {
				psModel.setPropertyEnable("BASE_RATE", true);
				psModel.setSubgroupEnabled("ZIPModelOptions", false);
				psModel.setSubgroupEnabled("Tweedie Model Options", true);
				psModel.setPropertyEnable("LINK", false);
			}
			else if ( (value.equals("POISSON") || value.equals("NEGBIN")) && model_type.equals("USER_DEFINED")) {
				psModel.setPropertyEnable("BASE_RATE", true);
				psModel.setSubgroupEnabled("ZIPModelOptions", false);
				psModel.setSubgroupEnabled("Tweedie Model Options", false);
				psModel.setPropertyEnable("LINK", true);	
				psModel.setPropertyValue("LINK", "LOG");
				psModel.setPropertyChoiceEnable("LINK", "LOG", true);
				psModel.setPropertyChoiceEnable("LINK", "LOGIT", false);
				psModel.setPropertyChoiceEnable("LINK", "IDENTITY", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_NEGONE", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_SQ", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_CUB", false);
			}
			else if ( value.equals("GAMMA") && model_type.equals("USER_DEFINED") ) {
				psModel.setPropertyEnable("BASE_RATE", true);
				psModel.setSubgroupEnabled("ZIPModelOptions", false);
				psModel.setSubgroupEnabled("Tweedie Model Options", false);
				psModel.setPropertyEnable("LINK", true);
				// GAMMA writes the LOG default only when
				// isPropertyUpdatedFromPropertySheetListener() returns false; LOG and POWER_NEGONE
				// remain enabled.
				if(!isPropertyUpdatedFromPropertySheetListener()) {
					psModel.setPropertyValue("LINK", "LOG");
				}
				
				psModel.setPropertyChoiceEnable("LINK", "LOG", true);
				psModel.setPropertyChoiceEnable("LINK", "IDENTITY", false);
				psModel.setPropertyChoiceEnable("LINK", "LOGIT", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_NEGONE", true);
				psModel.setPropertyChoiceEnable("LINK", "POWER_SQ", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_CUB", false);
			}
			else if ( value.equals("BINARY") && model_type.equals("USER_DEFINED") ) {
				psModel.setPropertyEnable("BASE_RATE", false);
				psModel.setSubgroupEnabled("ZIPModelOptions", false);
				psModel.setSubgroupEnabled("Tweedie Model Options", false);
				psModel.setPropertyEnable("LINK", true);
				psModel.setPropertyValue("LINK", "LOGIT");
				
				psModel.setPropertyChoiceEnable("LINK", "LOG", false);
				psModel.setPropertyChoiceEnable("LINK", "LOGIT", true);
				psModel.setPropertyChoiceEnable("LINK", "IDENTITY", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_NEGONE", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_SQ", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_CUB", false);
			}
			else if ( value.equals("NORMAL") && model_type.equals("USER_DEFINED") ) {
				psModel.setPropertyEnable("BASE_RATE", false);
				psModel.setSubgroupEnabled("ZIPModelOptions", false);
				psModel.setSubgroupEnabled("Tweedie Model Options", false);
				psModel.setPropertyEnable("LINK", true);	
				if(!isPropertyUpdatedFromPropertySheetListener()) {
					psModel.setPropertyValue("LINK", "IDENTITY");
				}
				
				psModel.setPropertyChoiceEnable("LINK", "LOG", true);
				psModel.setPropertyChoiceEnable("LINK", "LOGIT", false);
				psModel.setPropertyChoiceEnable("LINK", "IDENTITY", true);
				psModel.setPropertyChoiceEnable("LINK", "POWER_NEGONE", true);
				psModel.setPropertyChoiceEnable("LINK", "POWER_SQ", true);
				psModel.setPropertyChoiceEnable("LINK", "POWER_CUB", true);
			}
			else if (value.equals("IGAUSSIAN") && model_type.equals("USER_DEFINED") ) {
				psModel.setPropertyEnable("BASE_RATE", false);
				psModel.setSubgroupEnabled("ZIPModelOptions", false);
				psModel.setSubgroupEnabled("Tweedie Model Options", false);
				psModel.setPropertyEnable("LINK", true);
				if(!isPropertyUpdatedFromPropertySheetListener()) {
					psModel.setPropertyValue("LINK", "LOG");
				}

				psModel.setPropertyChoiceEnable("LINK", "LOG", true);
				psModel.setPropertyChoiceEnable("LINK", "LOGIT", false);
				psModel.setPropertyChoiceEnable("LINK", "IDENTITY", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_NEGONE", false);
				psModel.setPropertyChoiceEnable("LINK", "POWER_SQ", true);
				psModel.setPropertyChoiceEnable("LINK", "POWER_CUB", false);
			}
		}
		else if (propertyName.equalsIgnoreCase("P")) {
			// P and INITIALP exclude each other: a value other than "." in one resets the other to
			// ".". Since "." is skipped here, a reset that comes back as an update does not clear
			// the value just entered.
			if (!value.equals(".")) {
				psModel.setPropertyValue("INITIALP", ".");
			}
		}
		else if (propertyName.equalsIgnoreCase("INITIALP")) {
			if (!value.equals(".")) {
				psModel.setPropertyValue("P", ".");
			}
		}
		else if(propertyName.equalsIgnoreCase("REF_LEVEL")) {
			// TableEditor stays enabled for every reference level except DEFAULT, ignoring case.
			if (value.equalsIgnoreCase("DEFAULT")) {
				psModel.setPropertyEnable("TableEditor", false);
			}
			else {
				psModel.setPropertyEnable("TableEditor", true);
			}
		}
		else if (propertyName.equalsIgnoreCase("ZIP_BIN")) {
			// AUTO_SELECT, ignoring case, enables MINR2 and STOPR2; any other value disables both.
			if (value.equalsIgnoreCase("AUTO_SELECT")) {
				setPropertiesForZip_Bin(true);
			}
			else {
				setPropertiesForZip_Bin(false);
			}
				
		}
	}
	
	public void setPropertiesForZip_Bin(boolean isEnable) {
		psModel.setPropertyEnable("MINR2", isEnable);
		psModel.setPropertyEnable("STOPR2", isEnable);
	}

	/**
	 * Both model-type helpers set MAXITER first and then the shared settings; COUNT and SEVERITY
	 * differ from PURE_PREMIUM only in MAXITER.
	 */
	private void setPropertiesWhenModelTypeIsCountOrSeverity() {
			psModel.setPropertyEnable("MAXITER", false);
			setPropertiesWhenModelTypeIsCountOrSeverityOrPurePremium();
	}
	
	private void setPropertiesWhenModelTypeIsPurePremium() {
			psModel.setPropertyEnable("MAXITER", true);
			setPropertiesWhenModelTypeIsCountOrSeverityOrPurePremium();
	}

	/**
	 * Locks DIST and LINK, enables BASE_RATE and disables both subgroups, whatever DIST currently
	 * holds.
	 */
	private void setPropertiesWhenModelTypeIsCountOrSeverityOrPurePremium() {
		psModel.setPropertyEnable("BASE_RATE", true);
		psModel.setPropertyEnable("DIST", false);
		
		psModel.setPropertyEnable("LINK", false);
		
		psModel.setSubgroupEnabled("ZIPModelOptions", false);
		psModel.setSubgroupEnabled("Tweedie Model Options", false);
	}
}
