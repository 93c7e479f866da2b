/*
 * Enables VotingPosterior only while Posterior is VOTING, starting from the stored value that the
 * base constructor replays.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class EnsemblePropertySheetListener extends DefaultPropertySheetListener {
	private final static String[] DEAFULT_PROPERTIES = new String[] { "Posterior" };

	public EnsemblePropertySheetListener(PropertySheetModel psModel) {
		super(psModel, DEAFULT_PROPERTIES);
	}

	// enable VotingPosterior only when the VOTING posterior is selected
	public void propertyUpdated(final String propertyName,Object propertyValue){
		String value = propertyValue.toString();

		if (propertyName.equals("Posterior")) {
			// AVERAGE and MAX disable it; any other value leaves its current state unchanged.
			if (value.equals("AVERAGE")) {
				psModel.setPropertyEnable("VotingPosterior",false);

			}
			else if (value.equals("MAX")) {
				psModel.setPropertyEnable("VotingPosterior",false);
			}
			else if (value.equals("VOTING")) {
				psModel.setPropertyEnable("VotingPosterior",true);
			}
		}
	}
}
