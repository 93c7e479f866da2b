/*
 * Keeps the enabled and disabled state of a support-vector-machine property sheet consistent as
 * values change. propertyUpdated branches on the changed name. CVALUE chooses an estimated, tuned
 * or constant C, and Kernel opens the matching kernel-parameter subgroup. Each kernel parameter
 * chooses between a user constant and a from/to/by tuning range. setTunnigSubGroupPropertiesEnable
 * switches the three TUN_C fields together for the CVALUE and TuningMethod rules, which both read
 * the other's stored value from psModel.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * The class is a listener that used to accept the changes in the property sheet and let other
 * properties be affected by these changes
 */
public class SVMPropertySheetListener extends DefaultPropertySheetListener {

    /**
     * Subgroup and property names, plus the CONSTANT and TUNING mode strings shared by CVALUE and
     * the kernel parameters.
     */
    private static final String       POLY_KP     = "POLY_KP";
    private static final String       RBF_KP      = "RBF_KP";
    private static final String       XSCALE      = "XSCALE";
    private static final String       SGMD_KP     = "SGMD_KP";
    private static final String       CONSTANT    = "CONSTANT";
    private static final String       TUNING      = "TUNING";
    private static final String       TUNING_METHOD = "TuningMethod";
    /**
     * These nine names, passed to the superclass constructor, match one for one the nine names
     * that propertyUpdated handles.
     */
    private static final String[]     DEAFULT_PROPERTIES = { "CVALUE", "ApplyCV", TUNING_METHOD, "Kernel",
                                                              "POLY_K_PAR1", "RBF_K_PAR1", "SGMD_K_PAR1",
                                                              "SGMD_K_PAR2", "ApplySampling" };

    /**
     * Constructor
     * 
     * @param propertySheetModel the model that associated with this listener
     */
    public SVMPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
    }

    /**
     * Enables or disables the dependent properties and subgroups according to
     * the new value of the changed property.
     * 
     * @param propertyName  the name of the changed property
     * @param propertyValue the new value for the property being tracked
     */
    @Override
    public void propertyUpdated(String propertyName, Object propertyValue) {
        // A null propertyValue throws NullPointerException here, before any rule runs.
        String value = propertyValue.toString();

        if (propertyName.equals("CVALUE")) {
            // e.g if cvalue == ESTIMATE disable all others
            if (value.equals("ESTIMATE")) {
                // ESTIMATE closes TuningMethod, USERCVALUE and all three TUN_C fields. Unlike
                // CONSTANT, it does not change the TunCGroup subgroup.
                psModel.setPropertyEnable(TUNING_METHOD, false);
                psModel.setPropertyEnable("USERCVALUE", false);
                setTunnigSubGroupPropertiesEnable(false, false, false);
            } else if (value.equals(TUNING)) {
                // TUNING opens the TunCGroup subgroup and TuningMethod, and disables the user
                // constant.
                psModel.setPropertyEnable(TUNING_METHOD, true);
                psModel.setPropertyEnable("USERCVALUE", false);
                psModel.setSubgroupEnabled("TunCGroup", true);
                // The method is read from the parent-properties map, not through getPropertyValue.
                // A missing entry (null) or any value other than "GRID" enables only TUN_C_FROM
                // and TUN_C_TO.
                String strTuningMethod = (String) psModel.getParentProperties().get(TUNING_METHOD);
                if (strTuningMethod != null && strTuningMethod.equals("GRID")) {
                    setTunnigSubGroupPropertiesEnable(true, true, true);
                } else {
                    setTunnigSubGroupPropertiesEnable(true, true, false);
                }
            } else if (value.equals(CONSTANT)) {
                // CONSTANT leaves only USERCVALUE editable, and closes the three range fields and
                // their subgroup.
                psModel.setPropertyEnable(TUNING_METHOD, false);
                psModel.setPropertyEnable("USERCVALUE", true);
                setTunnigSubGroupPropertiesEnable(false, false, false);
                psModel.setSubgroupEnabled("TunCGroup", false);
            }
        }

        else if (propertyName.equals("ApplyCV")) {
            // Only an exact "false" or "N" disables CVMethod and CVFold. Every other value,
            // including "Yes", enables both.
            if (value.equals("false") || value.equals("N")) {
                psModel.setPropertyEnable("CVMethod", false);
                psModel.setPropertyEnable("CVFold", false);
            } else {
                psModel.setPropertyEnable("CVMethod", true);
                psModel.setPropertyEnable("CVFold", true);
            }
        } else if (propertyName.equals(TUNING_METHOD)) {
            // Changing TuningMethod has an effect only while CVALUE is TUNING, ignoring case. GRID
            // enables from, to and by, POPT or NONE enable from and to only, and any other value
            // changes nothing.
            String strCvalue = psModel.getPropertyValue("CVALUE");
            if (strCvalue.equalsIgnoreCase(TUNING) && value.equals("GRID")) {
                setTunnigSubGroupPropertiesEnable(true, true, true);
            } else if (strCvalue.equalsIgnoreCase(TUNING)
                && (value.equals("POPT") || value.equals("NONE"))) {
                setTunnigSubGroupPropertiesEnable(true, true, false);
            }

        } else if (propertyName.equals("Kernel")) {
            // Each known kernel opens exactly one parameter subgroup, or none for LINEAR. XSCALE
            // is disabled only for POLYNOM. An unknown kernel value leaves every subgroup
            // unchanged.
            if (value.equals("LINEAR")) {
                psModel.setSubgroupEnabled(POLY_KP, false);
                psModel.setSubgroupEnabled(RBF_KP, false);
                psModel.setSubgroupEnabled(SGMD_KP, false);
                psModel.setPropertyEnable(XSCALE, true);
            } else if (value.equals("POLYNOM")) {
                psModel.setSubgroupEnabled(POLY_KP, true);
                psModel.setSubgroupEnabled(RBF_KP, false);
                psModel.setSubgroupEnabled(SGMD_KP, false);
                psModel.setPropertyEnable(XSCALE, false);
            } else if (value.equals("RBFREC")) {
                psModel.setSubgroupEnabled(POLY_KP, false);
                psModel.setSubgroupEnabled(RBF_KP, true);
                psModel.setSubgroupEnabled(SGMD_KP, false);
                psModel.setPropertyEnable(XSCALE, true);
            } else if (value.equals("SIGMOID")) {
                psModel.setSubgroupEnabled(POLY_KP, false);
                psModel.setSubgroupEnabled(RBF_KP, false);
                psModel.setSubgroupEnabled(SGMD_KP, true);
                psModel.setPropertyEnable(XSCALE, true);
            }
        } else if (propertyName.equals("POLY_K_PAR1")) {
            // First all four fields are turned off, then the set for the chosen mode is turned
            // back on. Example: TUNING to CONSTANT leaves only POLY_USERK_PAR1 enabled, and any
            // other value leaves all four off.
            psModel.setPropertyEnable("POLY_TUN_KP1_FROM", false);
            psModel.setPropertyEnable("POLY_TUN_KP1_TO", false);
            psModel.setPropertyEnable("POLY_TUN_KP1_BY", false);
            psModel.setPropertyEnable("POLY_USERK_PAR1", false);
            if (value.equals(CONSTANT)) {
                psModel.setPropertyEnable("POLY_USERK_PAR1", true);
            } else if (value.equals(TUNING)) {
                psModel.setPropertyEnable("POLY_TUN_KP1_FROM", true);
                psModel.setPropertyEnable("POLY_TUN_KP1_TO", true);
                psModel.setPropertyEnable("POLY_TUN_KP1_BY", true);
            }
        } else if (propertyName.equals("RBF_K_PAR1")) {
            // Same reset-then-enable rule, applied to the RBF parameter fields.
            psModel.setPropertyEnable("RBF_TUN_KP1_FROM", false);
            psModel.setPropertyEnable("RBF_TUN_KP1_TO", false);
            psModel.setPropertyEnable("RBF_TUN_KP1_BY", false);
            psModel.setPropertyEnable("RBF_USERK_PAR1", false);
            if (value.equals(CONSTANT)) {
                psModel.setPropertyEnable("RBF_USERK_PAR1", true);
            } else if (value.equals(TUNING)) {
                psModel.setPropertyEnable("RBF_TUN_KP1_FROM", true);
                psModel.setPropertyEnable("RBF_TUN_KP1_TO", true);
                psModel.setPropertyEnable("RBF_TUN_KP1_BY", true);
            }
        } else if (propertyName.equals("SGMD_K_PAR1")) {
            // Same rule for the first sigmoid parameter.
            psModel.setPropertyEnable("SGMD_TUN_KP1_FROM", false);
            psModel.setPropertyEnable("SGMD_TUN_KP1_TO", false);
            psModel.setPropertyEnable("SGMD_TUN_KP1_BY", false);
            psModel.setPropertyEnable("SGMD_USERK_PAR1", false);
            if (value.equals(CONSTANT)) {
                psModel.setPropertyEnable("SGMD_USERK_PAR1", true);
            } else if (value.equals(TUNING)) {
                psModel.setPropertyEnable("SGMD_TUN_KP1_FROM", true);
                psModel.setPropertyEnable("SGMD_TUN_KP1_TO", true);
                psModel.setPropertyEnable("SGMD_TUN_KP1_BY", true);
            }
        } else if (propertyName.equals("SGMD_K_PAR2")) {
            // Same rule for the second sigmoid parameter, which has its own KP2 range and user
            // field.
            psModel.setPropertyEnable("SGMD_TUN_KP2_FROM", false);
            psModel.setPropertyEnable("SGMD_TUN_KP2_TO", false);
            psModel.setPropertyEnable("SGMD_TUN_KP2_BY", false);
            psModel.setPropertyEnable("SGMD_USERK_PAR2", false);
            if (value.equals(CONSTANT)) {
                psModel.setPropertyEnable("SGMD_USERK_PAR2", true);
            } else if (value.equals(TUNING)) {
                psModel.setPropertyEnable("SGMD_TUN_KP2_FROM", true);
                psModel.setPropertyEnable("SGMD_TUN_KP2_TO", true);
                psModel.setPropertyEnable("SGMD_TUN_KP2_BY", true);
            }
        } else if (propertyName.equals("ApplySampling")) {
            // "true" or "Y" enable SampleSize, and "false" or "N" disable it. Any other value
            // leaves it unchanged.
            if (value.equals("true") || value.equals("Y")) {
                psModel.setPropertyEnable("SampleSize", true);
            } else if (value.equals("false") || value.equals("N")) {
                psModel.setPropertyEnable("SampleSize", false);
            }
        }
    }

    /**
     * The three flags map in order onto TUN_C_FROM, TUN_C_TO and TUN_C_BY. Callers pass (true,
     * true, false) when only the from and to fields apply.
     */
    private void setTunnigSubGroupPropertiesEnable(boolean isTunCFromEnabled,
                                                   boolean isTunCToEnabled, boolean isTunCByEnabled) {
        psModel.setPropertyEnable("TUN_C_FROM", isTunCFromEnabled);
        psModel.setPropertyEnable("TUN_C_TO", isTunCToEnabled);
        psModel.setPropertyEnable("TUN_C_BY", isTunCByEnabled);
    }

}
