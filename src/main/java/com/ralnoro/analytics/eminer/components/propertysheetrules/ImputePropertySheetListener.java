/*
 * Enables IndicatorRole and IndicatorSource when the Indicator property is SINGLE or UNIQUE and
 * disables them when it is NONE.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class ImputePropertySheetListener extends DefaultPropertySheetListener {
	private static final String[] DEAFULT_PROPERTIES = new String[] {"Indicator"};

	public ImputePropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		
		//-- Indicator Rule ---//
		if(propertyName.equals("Indicator")) {
			// Matching is case-sensitive; any other Indicator value leaves both items unchanged,
			// and a null propertyValue fails at toString above.
			if(value.equals("NONE")) {
				psModel.setPropertyEnable("IndicatorRole", false);
				psModel.setPropertyEnable("IndicatorSource", false);
			}
			else if(value.equals("SINGLE")) {
				psModel.setPropertyEnable("IndicatorRole", true);
				psModel.setPropertyEnable("IndicatorSource", true);						
			}
			else if(value.equals("UNIQUE")) {
				psModel.setPropertyEnable("IndicatorRole", true);
				psModel.setPropertyEnable("IndicatorSource", true);
			}
		}
	}
}
