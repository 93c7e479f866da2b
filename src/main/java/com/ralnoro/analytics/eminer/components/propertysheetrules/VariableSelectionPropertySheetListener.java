/*
 * Enables or disables fields of a property sheet from two choice properties. TargetModel decides
 * which selection criteria stay editable: the chi-square fields Bins, Passes and ChiSquare, the
 * R-square fields MaxRows, MinR2, StopR2, UseAov16, UseGroups and UseInteractions, both sets, or
 * neither. ByPassVars turns ByPassVarsRole on unless its value is NONE.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class VariableSelectionPropertySheetListener extends
        DefaultPropertySheetListener {
    private final static String[] DEAFULT_PROPERTIES = { "TargetModel",
            "ByPassVars" };

    public VariableSelectionPropertySheetListener(
            PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
    }

    public void propertyUpdated(String propertyName, Object propertyValue) {
        // A null value throws here, and a TargetModel value outside the four listed cases changes
        // nothing.
        String value = propertyValue.toString();
        if (propertyName.equals("TargetModel")) {
            // NONE turns off all nine criterion fields.
            if (value.equals("NONE")) {
                psModel.setPropertyEnable("Bins", false);
                psModel.setPropertyEnable("Passes", false);

                psModel.setPropertyEnable("ChiSquare", false);
                psModel.setPropertyEnable("MaxRows", false);
                psModel.setPropertyEnable("MinR2", false);
                psModel.setPropertyEnable("StopR2", false);
                psModel.setPropertyEnable("UseAov16", false);
                psModel.setPropertyEnable("UseGroups", false);
                psModel.setPropertyEnable("UseInteractions", false);
            }

            else if (value.equals("CHISQUARE")) {
                // CHISQUARE keeps only the three chi-square fields editable and turns off the six
                // R-square ones.
                psModel.setPropertyEnable("Bins", true);
                psModel.setPropertyEnable("Passes", true);
                psModel.setPropertyEnable("ChiSquare", true);
                psModel.setPropertyEnable("MaxRows", false);
                psModel.setPropertyEnable("MinR2", false);
                psModel.setPropertyEnable("StopR2", false);
                psModel.setPropertyEnable("UseAov16", false);
                psModel.setPropertyEnable("UseGroups", false);
                psModel.setPropertyEnable("UseInteractions", false);
            }

            else if (value.equals("RSQUARE")) {
                // RSQUARE is the mirror case: the R-square fields are on and the chi-square fields
                // are off.
                psModel.setPropertyEnable("Bins", false);
                psModel.setPropertyEnable("Passes", false);
                psModel.setPropertyEnable("ChiSquare", false);
                psModel.setPropertyEnable("MaxRows", true);
                psModel.setPropertyEnable("MinR2", true);
                psModel.setPropertyEnable("StopR2", true);
                psModel.setPropertyEnable("UseAov16", true);
                psModel.setPropertyEnable("UseGroups", true);
                psModel.setPropertyEnable("UseInteractions", true);
            }

            else if (value.equals("BOTH") || value.equals("DEFAULT")) {
                // BOTH and DEFAULT are treated the same, with all nine fields on.
                psModel.setPropertyEnable("Bins", true);
                psModel.setPropertyEnable("Passes", true);
                psModel.setPropertyEnable("ChiSquare", true);
                psModel.setPropertyEnable("MaxRows", true);
                psModel.setPropertyEnable("MinR2", true);
                psModel.setPropertyEnable("StopR2", true);
                psModel.setPropertyEnable("UseAov16", true);
                psModel.setPropertyEnable("UseGroups", true);
                psModel.setPropertyEnable("UseInteractions", true);
            }
        }
        else if (propertyName.equals("ByPassVars")) {
            // Only exactly NONE disables ByPassVarsRole; every other value, compared
            // case-sensitively, enables it.
            if (value.equals("NONE")) {
                psModel.setPropertyEnable("ByPassVarsRole", false);
            }

            else {
                psModel.setPropertyEnable("ByPassVarsRole", true);
            }

        }

    }

}
