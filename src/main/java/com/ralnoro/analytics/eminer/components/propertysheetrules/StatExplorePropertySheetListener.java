/*
 * Toggles dependent fields as ChiSquare, ChiSquareInterval and Correlation change. It keeps one
 * boolean of state so that ChiSquareIntervalNBins can be restored when ChiSquare is switched back
 * on.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class StatExplorePropertySheetListener extends DefaultPropertySheetListener {

	// The default properties
	private static final String[] DEAFULT_PROPERTIES =
		new String[] { "ChiSquare", "ChiSquareInterval", "Correlation", };

	// Last known ChiSquareInterval state
	private boolean chiSquareIntervalOn;

	/**
	 * Constructor for StatExplorePropertySheetListener.
	 */
	public StatExplorePropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	public void propertyUpdated(String propertyName, Object propertyValue) {

		String value = propertyValue.toString();

		if (propertyName.equals("ChiSquare")) {
			if (value.equals("false") || value.equals("N")) {
				// ChiSquareIntervalNBins is disabled here and re-enabled when ChiSquare is
				// turned back on while ChiSquareInterval is set.
				psModel.setPropertyEnable("ChiSquareInterval", false);
				psModel.setPropertyEnable("ChiSquareIntervalNBins", false);
			} else {
				psModel.setPropertyEnable("ChiSquareInterval", true);
				// chiSquareIntervalOn starts false, so if ChiSquare turns on before any
				// ChiSquareInterval update, NBins stays disabled. For example, after
				// ChiSquareInterval "Y", then ChiSquare "N", then "Y", NBins is enabled again.
				psModel.setPropertyEnable("ChiSquareIntervalNBins", chiSquareIntervalOn);
			}
		} else if (propertyName.equals("ChiSquareInterval")) {
			// The flag is recorded before the enable call, whether or not ChiSquare is on, using
			// the same false/N test, so any other value counts as set.
			chiSquareIntervalOn = !(value.equals("false") || value.equals("N"));
			if (value.equals("false") || value.equals("N"))
				psModel.setPropertyEnable("ChiSquareIntervalNBins", false);
			else
				psModel.setPropertyEnable("ChiSquareIntervalNBins", true);
		} else if (propertyName.equals("Correlation")) {
			// Pearson and Spearman are always toggled together; only "false" or "N" disables them.
			if (value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("Pearson", false);
				psModel.setPropertyEnable("Spearman", false);
			} else {
				psModel.setPropertyEnable("Pearson", true);
				psModel.setPropertyEnable("Spearman", true);
			}
		}
	}
}
