/*
 * Enables and disables Multiplot chart options in the shared psModel according to ChartType and
 * IntTargetRegression. The constructor replays propertyUpdated for both names with the matching
 * entries of values, so the sheet reflects its starting values before any edit. ChartType chooses
 * between the chart option group and the regression option group. For recognised values,
 * ConfidenceInterval and DisplayRegEquation end up enabled only when ChartType is not CHART and
 * IntTargetRegression is not NONE, whichever of the two properties changed.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Implements the rules for the Multiplot node
 */
public class MultiPlotPropertySheetListener extends DefaultPropertySheetListener {
	private static final String[] DEAFULT_PROPERTIES = {"ChartType", "IntTargetRegression"};
	
	/**
	 * Public constructor
	 * 
	 * @param propertySheetModel
	 */
	public MultiPlotPropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
		// values is indexed in step with DEAFULT_PROPERTIES, so both must keep the same order;
		// ChartType is replayed before IntTargetRegression.
		for (int i =0; i<DEAFULT_PROPERTIES.length; i++) {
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
		String value = newValue.toString();
		// Only CHART, SCATTER and BOTH change anything; any other ChartType value leaves every
		// option as it is.
		if (propName.equals("ChartType")) {
			// CHART disables the three regression options and enables the chart display options.
			if (value.equals("CHART")) {
				psModel.setPropertyEnable("ConfidenceInterval", false);
				psModel.setPropertyEnable("DisplayRegEquation", false);
				psModel.setPropertyEnable("IntTargetRegression", false);
				psModel.setPropertyEnable("IncludeMissing", true);
				psModel.setPropertyEnable("IntervalTargetChart", true);
				psModel.setPropertyEnable("ShowValues", true);
				psModel.setPropertyEnable("Statistic", true);
				psModel.setPropertyEnable("NumericThresholdproperties", true);
				psModel.setPropertyEnable("Orientation", true);
				psModel.setPropertyEnable("NumericThreshold", true);
			}
			else if (value.equals("SCATTER")) {
				psModel.setPropertyEnable("ConfidenceInterval", true);
				psModel.setPropertyEnable("DisplayRegEquation", true);
				psModel.setPropertyEnable("IntTargetRegression", true);
				psModel.setPropertyEnable("IncludeMissing", false);
				psModel.setPropertyEnable("IntervalTargetChart", false);
				psModel.setPropertyEnable("ShowValues", false);
				psModel.setPropertyEnable("Statistic", false);
				psModel.setPropertyEnable("Orientation", false);
				psModel.setPropertyEnable("NumericThreshold", false);
				// The regression group was just enabled, so the current IntTargetRegression now
				// decides these two: NONE turns them back off, and any other value keeps them on.
				if (psModel.getPropertyValue("IntTargetRegression").equals("NONE")) {
					psModel.setPropertyEnable("ConfidenceInterval", false);
					psModel.setPropertyEnable("DisplayRegEquation", false);
				}
				else {
					psModel.setPropertyEnable("ConfidenceInterval", true);
					psModel.setPropertyEnable("DisplayRegEquation", true);				
				}
			}
			else if (value.equals("BOTH") ) {
				// BOTH enables every option, then applies the same IntTargetRegression check as
				// SCATTER.
				psModel.setPropertyEnable("ConfidenceInterval", true);
				psModel.setPropertyEnable("DisplayRegEquation", true);
				psModel.setPropertyEnable("IntTargetRegression", true);
				psModel.setPropertyEnable("IncludeMissing", true);
				psModel.setPropertyEnable("IntervalTargetChart", true);
				psModel.setPropertyEnable("ShowValues", true);
				psModel.setPropertyEnable("Statistic", true);
				psModel.setPropertyEnable("Orientation", true);
				psModel.setPropertyEnable("NumericThreshold", true);
				if (psModel.getPropertyValue("IntTargetRegression").equals("NONE")) {
					psModel.setPropertyEnable("ConfidenceInterval", false);
					psModel.setPropertyEnable("DisplayRegEquation", false);
				}
				else {
					psModel.setPropertyEnable("ConfidenceInterval", true);
					psModel.setPropertyEnable("DisplayRegEquation", true);				
				}
			}
		}
		else if (propName.equals("IntTargetRegression")) {
			// NONE disables both regression display options whatever the ChartType.
			if (value.equals("NONE")) {
				psModel.setPropertyEnable("ConfidenceInterval", false);
				psModel.setPropertyEnable("DisplayRegEquation", false);
			}
			else if (value.equals("LINEAR")) {
				// For LINEAR, QUADRATIC and CUBIC the options are enabled first and then turned
				// off again if ChartType is CHART; e.g. CUBIC with ChartType SCATTER leaves both
				// enabled.
				psModel.setPropertyEnable("ConfidenceInterval", true);
				psModel.setPropertyEnable("DisplayRegEquation", true);
				if (psModel.getPropertyValue("ChartType").equals("CHART")) {
					psModel.setPropertyEnable("ConfidenceInterval", false);
					psModel.setPropertyEnable("DisplayRegEquation", false);
				}
				else {
					psModel.setPropertyEnable("ConfidenceInterval", true);
					psModel.setPropertyEnable("DisplayRegEquation", true);				
				}
			}
			else if (value.equals("QUADRATIC")) {
				psModel.setPropertyEnable("ConfidenceInterval", true);
				psModel.setPropertyEnable("DisplayRegEquation", true);
				if (psModel.getPropertyValue("ChartType").equals("CHART")) {
					psModel.setPropertyEnable("ConfidenceInterval", false);
					psModel.setPropertyEnable("DisplayRegEquation", false);
				}
				else {
					psModel.setPropertyEnable("ConfidenceInterval", true);
					psModel.setPropertyEnable("DisplayRegEquation", true);				
				}
			}
			else if (value.equals("CUBIC")) {
				psModel.setPropertyEnable("ConfidenceInterval", true);
				psModel.setPropertyEnable("DisplayRegEquation", true);
				if (psModel.getPropertyValue("ChartType").equals("CHART")) {
					psModel.setPropertyEnable("ConfidenceInterval", false);
					psModel.setPropertyEnable("DisplayRegEquation", false);
				}
				else {
					psModel.setPropertyEnable("ConfidenceInterval", true);
					psModel.setPropertyEnable("DisplayRegEquation", true);				
				}
			}
		}
	}
}
