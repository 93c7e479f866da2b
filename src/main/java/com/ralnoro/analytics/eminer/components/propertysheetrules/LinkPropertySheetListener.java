package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Both Association Tables and Sequence Tables are only active when the Link Data Type is set to Transactions
 * 
 */
public class LinkPropertySheetListener extends DefaultPropertySheetListener {
	/** 
	 * Default values to display
	 */
	private final static String[] DEAFULT_PROPERTIES = new String[] {"DataType"};

	/** 
	 * Constructor:
	 * @param propertySheetModel the implementation of the property sheet model that is used to signal property changes to the node property editor
	 */
	public LinkPropertySheetListener(PropertySheetModel propertySheetModel) {
		// Base listener receives DataType as the only tracked property.
		super(propertySheetModel,DEAFULT_PROPERTIES);
		for(int i=0;i<DEAFULT_PROPERTIES.length;i++) {
			// Applies the DataType rule once at construction, taking values[i] from the base
			// class.
			propertyUpdated(DEAFULT_PROPERTIES[i], values[i]);
		}
	}

	/** 
	 * This method handles GUI changes when a node property is updated. The set set of rules are also setup for 
	 * proper initial display values. 
	 * DataType (string) changes:
	 * 	DATA -> disable Associations and Sequences
	 * 	TRANSACTION -> enable Associations and Sequences
	 * @param propertyName the name of the property being updated
	 * @param propertyValue the most recent property value
	 */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		if (propertyName.equals("DataType")) {
			// Values other than DATA or TRANSACTION leave both subgroups in their prior state.
			if (value.equals("DATA")) {
				psModel.setSubgroupEnabled("Associations", false);
				psModel.setSubgroupEnabled("Sequences", false);
			} else if (value.equals("TRANSACTION")) {
				psModel.setSubgroupEnabled("Associations", true);
				psModel.setSubgroupEnabled("Sequences", true);
			}
		}
	}

	
}
