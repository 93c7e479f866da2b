/*
 * Keeps the TSESM sheet's enable states in step with FCMethod, SmoothOutlier, ExportData and
 * EXTINPUT. ExportData and EXTINPUT both drive ClusLeadPoint and ExtendedValue. The EXTINPUT
 * branch therefore reads the current ExportData value from the model's property map, and, when
 * EXTINPUT is on, disables ExportData itself.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Rules for highlighting the TSESM node property sheet fields as the property
 * values change.
 */
public class TSESMPropertySheetListener extends DefaultPropertySheetListener {
	
	private final static String EXTENDED_VALUE = "ExtendedValue";
	private final static String CLUS_LEAD_POINT = "ClusLeadPoint";
	private final static String EXPORT_DATA = "ExportData";
	
	private final static String[] DEAFULT_PROPERTIES = {"FCMethod",
			"SmoothOutlier", EXPORT_DATA, "EXTINPUT"};

	public TSESMPropertySheetListener(
			PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	/**
	 * Add some property linker behaviors.
	 */
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		
		if (propertyName.equals("FCMethod")) {
			// Choosing BEST turns on both BestCrit and the whole ModelSelCand subgroup. Any other
			// method turns both off.
			if (value.equals("BEST")) {
				psModel.setPropertyEnable("BestCrit", true);
				psModel.setSubgroupEnabled("ModelSelCand", true);
			} else {
				psModel.setPropertyEnable("BestCrit", false);
				psModel.setSubgroupEnabled("ModelSelCand", false);
			}
		}else if (propertyName.equals("SmoothOutlier")) {
			// OutlierReplace is disabled only for exactly "N" or "false".
			if (value.equals("N") || value.equals("false"))
				psModel.setPropertyEnable("OutlierReplace", false);
			else
				psModel.setPropertyEnable("OutlierReplace", true);
		} else if (propertyName.equals(EXPORT_DATA)) {
			// ExportData values other than these three and "KLD" leave both enable states as they
			// were.
			if (value.equals("DEFAULT") || value.equals("FORECAST") || value.equals("SIMILARITY")) {
				psModel.setPropertyEnable(CLUS_LEAD_POINT, false);
				psModel.setPropertyEnable(EXTENDED_VALUE, false);
			} else if (value.equals("KLD")) {
				psModel.setPropertyEnable(CLUS_LEAD_POINT, true);
				psModel.setPropertyEnable(EXTENDED_VALUE, false);
			}
		} else if (propertyName.equalsIgnoreCase("EXTINPUT")) {
			boolean extendedValueProp = false;
			boolean exportDataProp = true;
			boolean clusterLeadPointProp = true;
			// ExportData must exist in the property map and be non-null, or this line throws.
			String exportData = psModel.getProperties().get(EXPORT_DATA).toString();
			// When EXTINPUT is on, ExtendedValue is enabled while ExportData and ClusLeadPoint are
			// disabled. When it is off, ClusLeadPoint follows ExportData, so "KLD" keeps it
			// enabled and "FORECAST" disables it.
			if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true")) {
				extendedValueProp = true;
				exportDataProp = false; 
				clusterLeadPointProp = false;
			} else if (exportData.equals("DEFAULT") || exportData.equals("FORECAST") || 
					exportData.equals("SIMILARITY")) {
				clusterLeadPointProp = false;
			}
			psModel.setPropertyEnable(EXTENDED_VALUE, extendedValueProp);
			psModel.setPropertyEnable((EXPORT_DATA), exportDataProp);
			psModel.setPropertyEnable(CLUS_LEAD_POINT, clusterLeadPointProp);
		} 
	}
}
