package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.SASDateIntervalControl;

import java.util.Map;

/**
 * Displays a dialog which allows a user to select a SAS date range
 * 
 */
public class SASDateIntervalSelectionCell extends DialogCell {

	public void showDialog() {
		SASDateIntervalControl control = (SASDateIntervalControl)getPropertyDescriptor().getControl();
		SASDateIntervalDialog dialog = null;
		try {
			// The control-based constructor is used here, so the dataset is opened and the lists
			// are loaded.
			dialog = new SASDateIntervalDialog(control, getPropertyDescriptor().getResourceName());
			dialog.setModal(true);
			
			// The TrainTime property enables its start date only when truncation is set
			Map propertiesMap = getProperties();
			String nodeId = propertiesMap.get("NODEID").toString();
			// The dialog checks the TRUNCATION property only for the TrainTime property, and
			// only when that property is present.
			if (nodeId.startsWith(nodeId) && getPropertyDescriptor().getName().equalsIgnoreCase("TrainTime")) {
				Object truncationValue = propertiesMap.get("TRUNCATION");
				if (truncationValue != null) {
					String truncation = truncationValue.toString();
					dialog.applySurvivalRule(truncation);
				}
			}

			EMDialog.showDialog(dialog);
		} catch (Throwable e) {
			ExceptionHandler.handle(e.getLocalizedMessage());
		}		
	}
	
	
}
