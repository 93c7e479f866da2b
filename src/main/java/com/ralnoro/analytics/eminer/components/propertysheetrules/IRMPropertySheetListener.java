/*
 * Enables and disables IRM property sheet items from the value of the changed property, through
 * the inherited setPropertyEnable. Yes/no flags turn NIVCUTOFF, REVENUE, COST and the interaction
 * pair on or off, and the two variable-selection methods decide which of their entry, stay and
 * criterion items apply.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Implement rules for IRM property sheet pane items
 */
public class IRMPropertySheetListener extends DefaultPropertySheetListener{
	private static final String[] DEAFULT_PROPERTIES = new String[]{"WOEVARSEL", "COMBINEDMODEL", 
		"MODELVARSEL", "CONSTANT_REV", "CONSTANT_COST", "MODELVARSEL_OUTCOME"};
		
	public IRMPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}


	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		// propertyValue must be non-null; all comparisons below are case-sensitive.
		String value = propertyValue.toString();
		if (propertyName.equals("WOEVARSEL")){
			// Only the exact strings N, No and false disable NIVCUTOFF; any other value, including
			// n or an empty string, enables it. The same test gates REVENUE and COST below.
			if (value.equals("N") || value.equals("No") || value.equals("false") ){
				setPropertyEnable("NIVCUTOFF", false);
			}
			else {
				setPropertyEnable("NIVCUTOFF", true);
			}
		}
		else if (propertyName.equals("COMBINEDMODEL")){
			// A combined model, given as Y, true or Yes, disables both interaction items; anything
			// else enables them.
			if (value.equals("Y") || value.equals("true") || value.equals("Yes")){
				setPropertyEnable("INTERACTION", false);
				setPropertyEnable("INTERACTION_OUTCOME", false);
			}
			else {
				setPropertyEnable("INTERACTION", true);
				setPropertyEnable("INTERACTION_OUTCOME", true);
			}
		}
		else if (propertyName.equals("MODELVARSEL")) {
			// Example: FORWARD enables SLENTRY and MODELSELCRIT but not SLSTAY; any value besides
			// NONE, FORWARD and BACKWARD, such as STEPWISE, enables all three.
			if (value.equals("NONE")) {
				setPropertyEnable("SLENTRY", false);
				setPropertyEnable("SLSTAY", false);
				setPropertyEnable("MODELSELCRIT", false);
			}
			else if ( value.equals("FORWARD") ) {
				setPropertyEnable("SLSTAY", false);
				setPropertyEnable("SLENTRY", true);
				setPropertyEnable("MODELSELCRIT", true);
			}	
			else if ( value.equals("BACKWARD") ) {
				setPropertyEnable("SLENTRY", false);
				setPropertyEnable("SLSTAY", true);
				setPropertyEnable("MODELSELCRIT", true);
			}
			else {
				setPropertyEnable("SLENTRY", true);
				setPropertyEnable("SLSTAY", true);
				setPropertyEnable("MODELSELCRIT", true);
			}
		}
		else if (propertyName.equals("CONSTANT_REV")){
			if (value.equals("N") || value.equals("No") || value.equals("false") ){
				setPropertyEnable("REVENUE", false);
			}
			else {
				setPropertyEnable("REVENUE", true);
			}
		}
		else if (propertyName.equals("CONSTANT_COST")){
			if (value.equals("N") || value.equals("No") || value.equals("false") ){
				setPropertyEnable("COST", false);
			}
			else {
				setPropertyEnable("COST", true);
			}
		}
		else if (propertyName.equals("MODELVARSEL_OUTCOME")) {
			// Unlike MODELVARSEL, a value other than the four listed leaves the three outcome
			// items as they were.
			if (value.equals("NONE")) {
				setPropertyEnable("MODELSELCRIT_OUTCOME", false);
				setPropertyEnable("SLENTRY_OUTCOME", false);
				setPropertyEnable("SLSTAY_OUTCOME", false);
			}
			else if ( value.equals("FORWARD") ) {
				setPropertyEnable("MODELSELCRIT_OUTCOME", true);
				setPropertyEnable("SLENTRY_OUTCOME", true);
				setPropertyEnable("SLSTAY_OUTCOME", false);
			}	
			else if ( value.equals("BACKWARD") ) {
				setPropertyEnable("MODELSELCRIT_OUTCOME", true);
				setPropertyEnable("SLENTRY_OUTCOME", false);
				setPropertyEnable("SLSTAY_OUTCOME", true);
			}
			else if ( value.equals("STEPWISE") ) {
				setPropertyEnable("MODELSELCRIT_OUTCOME", true);
				setPropertyEnable("SLENTRY_OUTCOME", true);
				setPropertyEnable("SLSTAY_OUTCOME", true);
			}
		}
	}
}
