/*
 * Keeps the TSSIM sheet's enable states in step with Clustering, Compress and Expand. Clustering
 * toggles two groups, the cluster settings and the similarity plot settings, in opposite
 * directions. Compress and Expand each choose between the absolute (ABS) and percent (PERCENT)
 * versions of four fields, through two helpers that set a global and a local field of each kind.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Rules for highlighting the TSSIM node property sheet fields as the property
 * values change.
 */
public class TSSIMPropertySheetListener extends DefaultPropertySheetListener {
	
	private final static String N_CLUSTER="NCluster";
	private final static String INC_TARGET_IN_DIST = "IncTargetInDist";
	private final static String EXPAND = "Expand";
	private final static String PERCENT = "PERCENT";
	private final static String ABS = "ABS";
	private final static String NONE = "NONE";
	private final static String COMPRESS = "Compress";
	private final static String CLUSTERING = "Clustering";
	private final static String FALSE = "false";
	private final static String TRUE = "true";
	
	private final static String EXP_LOCAL_PCT = "ExpLocalPct"; 
	private final static String EXP_LOCAL_ABS = "ExpLocalAbs"; 
	private final static String EXP_GLOBAL_PCT = "ExpGlobalPct"; 
	private final static String EXP_GLOBAL_ABS = "ExpGlobalAbs";
	
	private final static String COMP_LOCAL_PCT = "CompLocalPct"; 
	private final static String COMP_LOCAL_ABS = "CompLocalAbs"; 
	private final static String COMP_GLOBAL_PCT= "CompGlobalPct";
	private final static String COMP_GLOBAL_ABS = "CompGlobalAbs";
	
	private final static String SIMILARITY_PLOT_MAX="NumSimPlot"; 
	private final static String SIMILARITY_PLOT_PREF = "SimPlotPreference";
	
	/**
	 * These are passed to the base listener. Each of the three has its own branch in
	 * propertyUpdated.
	 */
	private final static String[] DEAFULT_PROPERTIES = {COMPRESS, EXPAND,CLUSTERING};

	public TSSIMPropertySheetListener(
			PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	/**
	 * Add some property linker behaviors.
	 */
	public void propertyUpdated(String propertyName, Object propertyValue) {
		// propertyValue must be non-null. The checks below compare exactly, so "y" or "n" matches
		// neither pair.
		String value = propertyValue.toString();
		
		// "N" or "false" disables NCluster and IncTargetInDist, and enables the plot fields. "Y"
		// or "true" does the reverse. Any other text, such as "y", enables all four, because both
		// tests come out false.
		if (propertyName.equals(CLUSTERING)) {
			// Enable or disable the number of clusters.
			boolean isClusterNo = (value.equals("N")|| value.equals(FALSE)) ;
			psModel.setPropertyEnable(N_CLUSTER, !isClusterNo);
			psModel.setPropertyEnable(INC_TARGET_IN_DIST, !isClusterNo);
			
			// Enable or disable the Similarity Plot specifications.
			boolean isClusterYes = (value.equals("Y")|| value.equals(TRUE)) ;
			// The plot fields are enabled exactly when clustering is not set to Y/true.
			psModel.setPropertyEnable(SIMILARITY_PLOT_MAX, !isClusterYes);
			psModel.setPropertyEnable(SIMILARITY_PLOT_PREF, !isClusterYes);
		} else if (propertyName.equals(COMPRESS)) {	
			// Enable Comps
			if (value.equals(NONE)) 
				handleCompressProperties(false, false) ;
			else if (value.equals(ABS)) 
				handleCompressProperties(true, false);
			else if (value.equals(PERCENT))
				handleCompressProperties(false, true);
		} else if (propertyName.equals(EXPAND)) {	
			// Enable Expand
			if (value.equals(NONE)) 
				handleExpandProperties(false,false);
			else if (value.equals(ABS)) 
				handleExpandProperties(true,false);
			else if (value.equals(PERCENT))
				handleExpandProperties(false,true);
		}
	}
	

	
	/**
	 * Compress NONE passes (false, false), ABS passes (true, false) and PERCENT passes (false,
	 * true). So at most one kind is editable, and any other value leaves the fields as they were.
	 */
	private void handleCompressProperties(boolean enableABS, boolean enablePCT) {
		psModel.setPropertyEnable(COMP_GLOBAL_ABS, enableABS);
		psModel.setPropertyEnable(COMP_GLOBAL_PCT, enablePCT);
		psModel.setPropertyEnable(COMP_LOCAL_ABS, enableABS);
		psModel.setPropertyEnable(COMP_LOCAL_PCT, enablePCT);
	}
	
	/**
	 * Expand uses the same mapping as Compress. For example, PERCENT enables ExpGlobalPct and
	 * ExpLocalPct and disables both ABS fields.
	 */
	private void handleExpandProperties(boolean enableABS, boolean enablePCT) {
		psModel.setPropertyEnable(EXP_GLOBAL_ABS, enableABS);
		psModel.setPropertyEnable(EXP_GLOBAL_PCT, enablePCT);
		psModel.setPropertyEnable(EXP_LOCAL_ABS, enableABS);
		psModel.setPropertyEnable(EXP_LOCAL_PCT, enablePCT);
	}
}
