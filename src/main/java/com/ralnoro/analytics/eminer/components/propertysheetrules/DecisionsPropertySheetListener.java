/*
 * Switches the Editor, Matrix and Prior properties of the Decisions node according to the Decision
 * property, starting from the stored value that the base constructor replays.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This class implements a PropertySheetListener for the Decisions node
 *
 */
public class DecisionsPropertySheetListener extends DefaultPropertySheetListener {
	private final static String[] DEAFULT_PROPERTIES = new String[] { "Editor", "Decision", "Matrix","Prior"};
	
	public DecisionsPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}
	
	
	@Override
	public void propertyUpdated(final String propertyName, Object propertyValue) {

		String value = propertyValue.toString();

		if (propertyName.equals("Decision")) {
			// CUSTOM enables only Editor, NONE disables all three, and any other value, including
			// an empty one, enables Matrix and Prior instead of Editor.
			if (value.equals("CUSTOM")) {
				psModel.setPropertyEnable("Editor", true);
				psModel.setPropertyEnable("Matrix", false);
				psModel.setPropertyEnable("Prior", false);
			}
			else if (value.equals("NONE")) {
				psModel.setPropertyEnable("Editor", false);
				psModel.setPropertyEnable("Matrix", false);
				psModel.setPropertyEnable("Prior", false);
			}
			else {
				psModel.setPropertyEnable("Editor", false);
				psModel.setPropertyEnable("Matrix", true);
				psModel.setPropertyEnable("Prior", true);
			}
		}
	}
}
