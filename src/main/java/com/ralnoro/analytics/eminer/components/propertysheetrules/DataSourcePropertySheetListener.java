/*
 * Turns DataSource node properties and subgroups on or off in the shared PropertySheetModel
 * whenever one of its properties changes. The base constructor replays each listed name that has a
 * stored value, from this node or its parent, so dependent controls start out matching. Every call
 * first syncs SampleSizePercent and SampleSizeObs to SampleSizeType and then branches on the
 * changed name. Any name other than DataSelection, MetaAdvisor or Sample recomputes VariableSet
 * from DataSource and NewTable.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class DataSourcePropertySheetListener extends DefaultPropertySheetListener {
	/**
	 * Names replayed by the base constructor in this order, each through propertyUpdated.
	 */
	private final static String[] DEAFULT_PROPERTIES = new String[] { "DataSelection", "DataSource", "MetaAdvisor", "VariableValidation", "NewVariableRole","DataSourceProperties","Sample"};
	
	public DataSourcePropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}
	
	
	@Override
	public void propertyUpdated(final String propertyName, Object propertyValue) {

		String value = propertyValue.toString();

		// Runs on every update, whatever property triggered it, so the sample-size pair always
		// follows SampleSizeType; a type other than PERCENT or NOBS leaves both as they were.
		if (psModel.getPropertyValue("SampleSizeType").equals("PERCENT")){
			psModel.setPropertyEnable("SampleSizePercent", true);
			psModel.setPropertyEnable("SampleSizeObs", false);
		}
		if (psModel.getPropertyValue("SampleSizeType").equals("NOBS")){
			psModel.setPropertyEnable("SampleSizeObs", true);
			psModel.setPropertyEnable("SampleSizePercent", false);
		}
		if (propertyName.equals("DataSelection")) {
			// Only these two selections change anything; any other value keeps the current
			// enablement.
			if (value.equals("DATASOURCE")) {

				psModel.setPropertyEnable("NewTable", false);
				psModel.setPropertyEnable("VariableValidation", false);
				psModel.setPropertyEnable("NewVariableRole", false);
				psModel.setPropertyEnable("DataSource", true);
				psModel.setSubgroupEnabled("DataSourceProperties", true);
			} else if (value.equals("USERTABLE")) {
				psModel.setSubgroupEnabled("DataSourceProperties", false);
				psModel.setPropertyEnable("DataSource", false);
				psModel.setPropertyEnable("NewTable", true);
				psModel.setPropertyEnable("VariableValidation", true);
				psModel.setPropertyEnable("NewVariableRole", true);
			}

		}
		else if (propertyName.equals("MetaAdvisor")) {
			if (value.equals("BASIC")) {
				psModel.setSubgroupEnabled("Settings", false);
			}
			else {
				psModel.setSubgroupEnabled("Settings", true);
			}
		}
		else if(propertyName.equals("Sample")){
			// "D" and "N" hide the sample settings; every other value, including an empty one,
			// shows them.
			if(!value.equals("D") && !value.equals("N")){
				psModel.setSubgroupEnabled("SampleSettings",true);
			}else{
				psModel.setSubgroupEnabled("SampleSettings",false);
			}
		}
		else{
				// Enable/Disable VariableSet based on the DataSource and NewTable values
				Object dsPropertyValue = psModel.getPropertyValue("DataSource");
				Object newTablePropertyValue = psModel.getPropertyValue("NewTable");
				// Disable VariableSet when DataSource and NewTable values are empty
				if ((dsPropertyValue != null && (dsPropertyValue.equals("") || dsPropertyValue.equals("."))) && (newTablePropertyValue != null && (newTablePropertyValue.equals("") || newTablePropertyValue.equals(".")))) {
					psModel.setPropertyEnable("VariableSet",false);
				} else{
					psModel.setPropertyEnable("VariableSet",true);
				}
				
			
		}

	}
}
