package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Implements the rules for the Model Import node
 *
 **/
public class ModelImportPropertySheetListener extends DefaultPropertySheetListener {
	/**
	 * The order must match the values array filled by the superclass, which the constructor
	 * indexes in parallel.
	 */
	private static final String[] DEAFULT_PROPERTIES = {"ImportType", "ModelName", "ModelPath"};
	
	/**
	 * Public constructor
	 * 
	 * @param propertySheetModel
	 */
	public ModelImportPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
		// Trigger the updates that are needed based on the default value of the primary property
		for (int i =0; i<DEAFULT_PROPERTIES.length; i++) {
			// Replays each default so the enables match the initial values before any user edit.
			propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
		}
	}


	/**
	 * Override the default propertyUpdated
	 * 
	 * @param propName
	 * @param newValue
	 */
	@Override
	public void propertyUpdated(String propName, Object newValue) {
		// Reads ImportType from the model rather than the event, so every update, whatever its
		// property, recomputes the same result.
		String model = psModel.getPropertyValue("ImportType");
		
		if (model.equals("DATA")) {
			psModel.setPropertyEnable("ModelName", false);
		}
		else {
			psModel.setPropertyEnable("ModelName", true);
		}
		// ModelPath is disabled on every update whatever the import type.
		psModel.setPropertyEnable("ModelPath", false);
	}
}
