/*
 * Disables EmRandomSeed when EmSampleMethod is FIRSTN and enables it for every other method,
 * starting from the stored value that the base constructor replays.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class GraphExplorePropertySheetListener extends DefaultPropertySheetListener {
	private final static String[] DEAFULT_PROPERTIES = new String[] { "EmSampleMethod", "EmRandomSeed" };

	public GraphExplorePropertySheetListener(PropertySheetModel psModel) {
		super(psModel, DEAFULT_PROPERTIES);
	}
	

	// the random seed is not used when sampling the first N rows
	public void propertyUpdated(final String propertyName,Object propertyValue){
		String value = propertyValue.toString();
	
		if (propertyName.equals("EmSampleMethod")) {
			
			// Any other value, including an empty one, enables the seed.
			if (value.equals("FIRSTN")) {
				psModel.setPropertyEnable("EmRandomSeed",false);
			
			}
			else {
				psModel.setPropertyEnable("EmRandomSeed",true);
				
			}
		}
	}
}
