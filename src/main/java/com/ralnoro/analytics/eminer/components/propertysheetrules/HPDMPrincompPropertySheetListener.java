/*
 * Controls which principal-component fields are editable and validates the component name prefix.
 * Choosing a fixed number of components disables the max-count and eigenvalue cutoff fields and
 * enables FixPrincomp; ApplyMaxPrincomp only matters while the fixed option is off. A prefix edit
 * is checked against SAS variable naming and, if it fails, reverted to the last accepted prefix,
 * which is kept in oldPrefix.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.util.EMUtilities;

/**
 * 
 * Decide whether the property is enabled
 * 
 */
public class HPDMPrincompPropertySheetListener extends DefaultPropertySheetListener {

    private static final String STR_APPLY_MAX_PRINCOMP = "ApplyMaxPrincomp";
    private static final String STR_APPLY_FIX_PRINCOMP = "ApplyFixPrincomp";
    private static final String STR_MISSASLVL = "MISSASLVL";


    private static final String[] DEAFULT_PROPERTIES = { STR_APPLY_FIX_PRINCOMP, STR_APPLY_MAX_PRINCOMP, "useClass" };

    /**
     * Last accepted prefix, read from psModel during construction once the superclass constructor
     * has returned.
     */
    private String oldPrefix = psModel.getProperties().get("PrincompPrefix").toString();



    public HPDMPrincompPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
    }

    @Override
    public void propertyUpdated(String propertyName, Object propertyValue) {

        String value = propertyValue.toString();

        if (propertyName.equals(STR_APPLY_FIX_PRINCOMP)) {

            boolean isEnabled = false;

            if (isPropertyValueNotNullAndTrueValue(value)) {

                isEnabled = true;
            }
            // Negated because fixing the component count switches the alternative selection fields
            // off; for example, ApplyFixPrincomp=Y disables CumEigenCutoff and enables
            // FixPrincomp.
            enablePropertyForSelectPrincipleComponents(!isEnabled);
        } else if (propertyName.equals(STR_APPLY_MAX_PRINCOMP)) {

            String applyFixValue = psModel.getPropertyValue(STR_APPLY_FIX_PRINCOMP);

            boolean isEnabled = false;

            if (isPropertyValueNotNullAndTrueValue(value) && !isPropertyValueNotNullAndTrueValue(applyFixValue)) {
                isEnabled = true;
            }
            psModel.setPropertyEnable("MaxPrincomp", isEnabled);
        } else if (propertyName.equals("useClass")) {
            boolean isEnabled = false;

            if (isPropertyValueNotNullAndTrueValue(value)) {
                isEnabled = true;
            }

            psModel.setPropertyEnable(STR_MISSASLVL, isEnabled);

        } else if (propertyName.equals("PrincompPrefix")) {
            // Blank or invalid names are rejected by writing oldPrefix back into the property.
            if ((value == null) || (value.toString().trim().length() == 0) || (!EMUtilities.isValidSASVarName(value.toString()))) {
                setPropertyValue(propertyName, oldPrefix);
            } else {
                // Names over 25 characters are cut to their first 25, so a 30-character prefix
                // keeps 25, and the cut value becomes the new oldPrefix.
                if (value.toString().length() > 25) {
                    String truncatedPrefix = value.substring(0, 25);
                    setPropertyValue(propertyName, truncatedPrefix);
                    oldPrefix = truncatedPrefix;
                } else{
                oldPrefix = value;
                }
            }
        }
    }

    /**
     * The comparison ignores case, so TRUE, y and YES all count as true, and null counts as false.
     */
    public boolean isPropertyValueNotNullAndTrueValue(String value) {
        return value != null
                && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("Yes"));
    }


    public void enablePropertyForSelectPrincipleComponents(boolean isEnable) {

        String applyMaxValue = psModel.getPropertyValue(STR_APPLY_MAX_PRINCOMP);



        boolean enableMaxPrincomp = false;

        if (isPropertyValueNotNullAndTrueValue(applyMaxValue)) {

            enableMaxPrincomp = true;

        }
        // MaxPrincomp needs both the selection fields enabled and ApplyMaxPrincomp set, so
        // re-enabling the fields does not expose it on its own.
        psModel.setPropertyEnable("MaxPrincomp", enableMaxPrincomp && isEnable);
        psModel.setPropertyEnable(STR_APPLY_MAX_PRINCOMP, isEnable);
        psModel.setPropertyEnable("CumEigenCutoff", isEnable);
        psModel.setPropertyEnable("EigenIncreCutoff", isEnable);
        psModel.setPropertyEnable("FixPrincomp", !isEnable);
    }


}
