package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Take the user input and disable or enable all required options and groups of options.
 *
 */
public class TsccPropertySheetListener extends DefaultPropertySheetListener {

    private static final String PROPERTY_VARSEL = "Varsel";
    /**
     * outputDS must come before the lag defaults in this list if the base replays in order,
     * because updateNLag reads outputDS.
     */
    private static final String[] DEAFULT_PROPERTIES =  {"outputDS", "AutoDefaultNLag", "CrossDefaultNLag", PROPERTY_VARSEL};

    public TsccPropertySheetListener(PropertySheetModel propertySheetModel) {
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

        // ACF and CCF are mutually exclusive, so each enables its own group and Transpose or
        // Varsel and disables the other's. VarselCriterion is always recomputed, even for other
        // values.
        if (propertyName.equals("outputDS")) {
            if(value.equals("ACF")) {
                psModel.setAllPropertiesInGroupViewEnable("AutoCorrGroup", true);
                psModel.setAllPropertiesInGroupViewEnable("CrossCorrGroup", false);
                //enable transpose if choosing ACF
                psModel.setPropertyEnable("Transpose", true);
                psModel.setPropertyEnable(PROPERTY_VARSEL, false);
                updateNLag("AutoNLag", psModel.getPropertyValue("AutoDefaultNLag"), "ACF");
            } else if(value.equals("CCF")) {
                psModel.setAllPropertiesInGroupViewEnable("AutoCorrGroup", false);
                psModel.setAllPropertiesInGroupViewEnable("CrossCorrGroup", true);
                //disable transpose if choosing CCF
                psModel.setPropertyEnable("Transpose", false);
                psModel.setPropertyEnable(PROPERTY_VARSEL, true);
                updateNLag("CrossNLag", psModel.getPropertyValue("CrossDefaultNLag"), "CCF");
            }
            //variable selection is enabled only when CCF is selected and varsel criterion is enabled
            //only when varsel is enabled as well
            updateVarSelCriterion(value, psModel.getPropertyValue(PROPERTY_VARSEL));
        } else if (propertyName.equals("AutoDefaultNLag")) {
            updateNLag("AutoNLag", value, "ACF");
        } else if (propertyName.equals("CrossDefaultNLag")) {
            updateNLag("CrossNLag", value, "CCF");
        }
        //this property can be enabled only when CCF is selected in output data set option
        else if (propertyName.equals(PROPERTY_VARSEL)) {
            final String outputDS = psModel.getPropertyValue("outputDS");
            updateVarSelCriterion(outputDS, value);
        }
    }

    private void updateVarSelCriterion(final String outputDSValue, final String varselValue) {
        boolean enabled = false;
        // Needs both CCF output and Varsel on; case is ignored on both checks.
        if (outputDSValue.equalsIgnoreCase("CCF") && (varselValue.equalsIgnoreCase("Y") || varselValue.equalsIgnoreCase("true"))) {
            enabled = true;
        }
        psModel.setPropertyEnable("VarselCriterion", enabled);
    }


    /**
     * The lag count is editable only when its parent output type is selected and the default lag
     * flag is off; e.g. CCF with CrossDefaultNLag "N" enables CrossNLag.
     */
    private void updateNLag(String propertyName, final String value, final String parentProperty) {
        boolean isEnabled = true;
        final String outputDSValue = psModel.getPropertyValue("outputDS");

        if(!outputDSValue.equalsIgnoreCase(parentProperty)) {
            isEnabled = false;
        }
        else {
                if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true")) {
                    isEnabled = false;
                }
        }

        psModel.setPropertyEnable(propertyName, isEnabled);
    }
}
