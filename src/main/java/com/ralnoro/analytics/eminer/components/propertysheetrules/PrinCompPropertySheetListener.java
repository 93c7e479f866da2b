/*
 * Makes the MaxPrincomp input editable only while ApplyMaxPrincomp is turned on.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class PrinCompPropertySheetListener extends DefaultPropertySheetListener {

	private static final String[] DEAFULT_PROPERTIES = {"ApplyMaxPrincomp"};

	public PrinCompPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) 
	{
		// propertyValue must be non-null for every update, because toString runs before the name
		// check.
		String value = propertyValue.toString();
		/**
		 * if	Apply Custom Maximum Principal Components	value = N/Y
		 * enable the value input for maxPrincomp
		 */
		if (propertyName.equals("ApplyMaxPrincomp")) {
			// Only an explicit "false" or "N" closes MaxPrincomp; "Y", "true" or any other string
			// opens it.
			if (value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("MaxPrincomp", false);
			} else {
				psModel.setPropertyEnable("MaxPrincomp", true);
			}
		}
	}
}
