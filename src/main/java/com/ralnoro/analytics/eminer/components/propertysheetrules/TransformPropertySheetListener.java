package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Take the user input and disable or enable all required options and groups of options.
 *
 */
public class TransformPropertySheetListener extends DefaultPropertySheetListener {
    /**
     * Watched property names; HideVariable and MinOffset are listed, but MinOffset has no rule
     * below.
     */
    private static final String[] DEAFULT_PROPERTIES =  {"EmSampleMethod", "CodeLocation", "HideVariable", "MinOffset"};

    public TransformPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
    }

    /**
     * Used to take a user change and then disabling and enabling other settings
     * based on this change.
     *
     * @param propertyName The property that was changed.
     * @param propertyValue The new value.
     */
    @Override
    public void propertyUpdated(String propertyName, final Object propertyValue) {

        final String value = propertyValue.toString();

        if (propertyName.equals("EmSampleMethod")) {
            // Only FIRSTN and RANDOM are handled; any other method leaves size and seed as they
            // were.
            if (value.equals("FIRSTN")) {
                psModel.setPropertyEnable("EmSampleSize", false);
                psModel.setPropertyEnable("EmRandomSeed", false);
            } else if (value.equals("RANDOM")) {
                psModel.setPropertyEnable("EmSampleSize", true);
                psModel.setPropertyEnable("EmRandomSeed", true);
            }
        } else if (propertyName.equals("HideVariable")) {
            // A hidden variable cannot also be rejected, so RejectVariable is enabled only while
            // HideVariable is off.
            if (value.equals("Y") || value.equals("true")) {
                psModel.setPropertyEnable("RejectVariable", false);
            } else {
                psModel.setPropertyEnable("RejectVariable", true);
            }
        } else if (propertyName.equals("CodeLocation")) {
            // At most one code source field is enabled at a time, and INTERNAL needs neither.
            if (value.equals("INTERNAL")) {
                psModel.setPropertyEnable("CodeFile", false);
                psModel.setPropertyEnable("CodeCatalog", false);
            } else if (value.equals("FILE")) {
                psModel.setPropertyEnable("CodeFile", true);
                psModel.setPropertyEnable("CodeCatalog", false);
            } else if (value.equals("CATALOG")) {
                psModel.setPropertyEnable("CodeFile", false);
                psModel.setPropertyEnable("CodeCatalog", true);
            }
        }
    }
}
