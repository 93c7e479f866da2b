package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This class implements a PropertySheetListener for the HPDM Cluster node
 *
 */
public class HPDMClusterPropertySheetListener extends DefaultPropertySheetListener {
	
	private static final String USER = "USER";
	private static final String ALIGNED_BOX_CRITERION = "Aligned Box Criterion";
	private static final String USERCLUSTERS = "USERCLUSTERS";
	private static final String ABC = "ABC";
	private static final String NOC = "NOC";
	private final static String[] DEAFULT_PROPERTIES = new String[] {  "NOC"};

	public HPDMClusterPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}
	
	@Override
	public void propertyUpdated(final String propertyName, Object propertyValue) {

		// Null values are ignored rather than dereferenced.
		if (propertyValue != null) {
			enbaleClusterEstimationPropeties(propertyName, propertyValue);
		} 
	}


	/**
	 * Enables the user cluster count or the Aligned Box Criterion settings
	 * depending on how the number of clusters is chosen.
	 */
	private void enbaleClusterEstimationPropeties(final String propertyName,
			Object propertyValue) {
		String value = propertyValue.toString();

		// Only NOC is handled; values other than ABC or USER leave both settings as they are.
		if (NOC.equals(propertyName)) {
			if (ABC.equals(value)) {
				setPropertyEnable(USERCLUSTERS, false);
				setSubgroupEnabled(ALIGNED_BOX_CRITERION, true);
			} else if (USER.equals(value)) {
				setSubgroupEnabled(ALIGNED_BOX_CRITERION, false);
				setPropertyEnable(USERCLUSTERS, true);
			} 
		}
	}
	
}
