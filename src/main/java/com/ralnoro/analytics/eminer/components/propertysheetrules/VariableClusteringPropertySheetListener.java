/*
 * Enables the MaxEigen field of a property sheet unless ClusComp is CENTROID, and reacts only to
 * updates of ClusComp.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class VariableClusteringPropertySheetListener extends
        DefaultPropertySheetListener {
    private final static String[] DEAFULT_PROPERTIES = { "ClusComp" };

    public VariableClusteringPropertySheetListener(
            PropertySheetModel propertySheetModel) {
        // Only registers the watched name with the base listener; this constructor does not push
        // the current value through propertyUpdated.
        super(propertySheetModel, DEAFULT_PROPERTIES);

    }

    public void propertyUpdated(String propertyName, Object propertyValue) {
        String value = propertyValue.toString();
        if (propertyName.equals("ClusComp")) {
            // The comparison is case-sensitive, so any other text falls through and enables
            // MaxEigen.
            if (value.equals("CENTROID")) {
                psModel.setPropertyEnable("MaxEigen", false);
            }

            else {
                psModel.setPropertyEnable("MaxEigen", true);
            }

        }
    }

}
