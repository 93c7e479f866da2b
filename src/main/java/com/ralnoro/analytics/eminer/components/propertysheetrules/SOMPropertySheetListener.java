/*
 * Keeps the enabled and disabled state of a self-organizing-map property sheet consistent with the
 * values chosen in it. Each change to a watched property reaches propertyUpdated, which reads the
 * new value and the values already stored in the shared psModel, then switches properties and
 * subgroups on or off. The rules form a chain. Method decides which of KBatch, KDefaults,
 * NDefaults and SOMDefaults are available, and KBatch gates SOMDefaults. SOMDefaults gates the
 * LLSOM and NWSOM flags, and each flag gates its own converge and max-iteration pair. Flags are
 * plain strings: "Y", "true" and, in many checks, "Yes" count as on.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * The class is a listener that used to accept the changes in the property sheet and let other
 * properties be affected by these changes
 */
public class SOMPropertySheetListener extends DefaultPropertySheetListener {

    /**
     * Names of properties and subgroups passed to psModel, plus the string forms a yes/no flag can
     * take. Some checks compare these strings exactly and others ignore case.
     */
    private static final String       YES               = "Yes";
    private static final String       N                 = "N";
    private static final String       Y                 = "Y";
    private static final String       NW_MAX_ITER       = "NWMaxIter";
    private static final String       NW_CONVERGE       = "NWConverge";
    private static final String       LL_MAX_ITER       = "LLMaxIter";
    private static final String       LL_CONVERGE       = "LLConverge";
    private static final String       N_SETTINGS        = "NSettings";
    private static final String       FALSE             = "false";
    private static final String       K_SETTINGS        = "KSettings";
    private static final String       METHOD            = "Method";
    private static final String       TRUE              = "true";
    private static final String       N_DEFAULTS        = "NDefaults";
    private static final String       K_BATCH           = "KBatch";
    private static final String       NWSOM             = "NWSOM";
    private static final String       K_DEFAULTS        = "KDefaults";
    private static final String       SOM_DEFAULTS      = "SOMDefaults";
    private static final String       LLSOM             = "LLSOM";
    /**
     * These seven names are handed with the model to the superclass constructor. They match, one
     * for one, the seven property names that propertyUpdated branches on.
     */
    private static final String[]     DEAFULT_PROPERTIES = { METHOD, SOM_DEFAULTS, LLSOM, NWSOM, 
                                                             K_DEFAULTS, N_DEFAULTS, K_BATCH };

    /**
     * Constructor
     * 
     * @param propertySheetModel the model that associated with this listener
     */
    public SOMPropertySheetListener(PropertySheetModel propertySheetModel) {
        // The model given here becomes the psModel that every rule in propertyUpdated reads and
        // writes.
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
        // Every branch compares this string form of the new value, so a null propertyValue throws
        // NullPointerException before any rule runs.
        String value = propertyValue.toString();

        // Only an exact "Y" or "true" disables the KSettings subgroup, and only an exact "N" or
        // "false" enables it. Any other string, such as "Yes", leaves the subgroup as it was.
        if (propertyName.equals(K_DEFAULTS)) {
            if (value.equals(Y) || value.equals(TRUE))  
                psModel.setSubgroupEnabled(K_SETTINGS, false); 
            else if (value.equals(N) || value.equals(FALSE))
                psModel.setSubgroupEnabled(K_SETTINGS, true);
        }

        else if (propertyName.equals(N_DEFAULTS)) {
            // With NDefaults on, the NSettings subgroup is locked whatever the method is.
            if (value.equals(Y) || value.equals(TRUE)){
                psModel.setSubgroupEnabled(N_SETTINGS, false);                    
            }                   
            else if(!psModel.getPropertyValue(METHOD).equals("KohonenVQ")){
                psModel.setSubgroupEnabled(N_SETTINGS,true);
            }
        }

        else if (propertyName.equals(K_BATCH)) {
            // Anything other than an exact "Y", "Yes" or "true" counts as KBatch off. Off disables
            // SOMDefaults, both flags and all four pair fields, except under BatchSOM. There the
            // Method rule keeps SOMDefaults usable while KBatch itself is disabled, so this change
            // does nothing.
            if (!value.equals(Y) && !value.equals(YES) && !value.equals(TRUE)) {
                if (!psModel.getPropertyValue(METHOD).equals("BatchSOM")) {
                    psModel.setPropertyEnable(SOM_DEFAULTS, false);
                    psModel.setPropertyEnable(LLSOM, false);
                    psModel.setPropertyEnable(LL_CONVERGE, false);
                    psModel.setPropertyEnable(LL_MAX_ITER, false);
                    psModel.setPropertyEnable(NWSOM, false);
                    psModel.setPropertyEnable(NW_CONVERGE, false);
                    psModel.setPropertyEnable(NW_MAX_ITER, false);
                }
            } else {
                // KBatch on reopens SOMDefaults and then rebuilds the rest of the chain from
                // stored values. It uses the same cascade as the SOMDefaults and Method branches.
                psModel.setPropertyEnable(SOM_DEFAULTS, true);
                String strSOMDefaultValue = psModel.getPropertyValue(SOM_DEFAULTS);
                // Stored SOMDefaults on, in any case of "true", "Y" or "Yes", locks both flags and
                // all four pair fields.
                if (strSOMDefaultValue.equalsIgnoreCase(TRUE) || strSOMDefaultValue.equalsIgnoreCase(Y)
                    || strSOMDefaultValue.equalsIgnoreCase(YES)) {
                    psModel.setPropertyEnable(LLSOM, false);
                    psModel.setPropertyEnable(LL_CONVERGE, false);
                    psModel.setPropertyEnable(LL_MAX_ITER, false);
                    psModel.setPropertyEnable(NWSOM, false);
                    psModel.setPropertyEnable(NW_CONVERGE, false);
                    psModel.setPropertyEnable(NW_MAX_ITER, false);
                } else {
                    // With defaults off, both flags become editable, and each pair is set
                    // separately from its own stored flag.
                    psModel.setPropertyEnable(LLSOM, true);
                    psModel.setPropertyEnable(NWSOM, true);

                    // The stored LLSOM value decides its pair. Because the comparison ignores
                    // case, "yes" or "TRUE" also enable LLConverge and LLMaxIter.
                    String strLLSOMValue = psModel.getPropertyValue(LLSOM);
                    if (strLLSOMValue.equalsIgnoreCase(TRUE) || strLLSOMValue.equalsIgnoreCase(Y)
                        || strLLSOMValue.equalsIgnoreCase(YES)) {
                        psModel.setPropertyEnable(LL_CONVERGE, true);
                        psModel.setPropertyEnable(LL_MAX_ITER, true);
                    } else {
                        psModel.setPropertyEnable(LL_CONVERGE, false);
                        psModel.setPropertyEnable(LL_MAX_ITER, false);
                    }

                    // The NW pair follows NWSOM alone, so one pair can be on while the other is
                    // off.
                    String strNWSOMValue = psModel.getPropertyValue(NWSOM);                
                    if (strNWSOMValue.equalsIgnoreCase(TRUE) || strNWSOMValue.equalsIgnoreCase(Y)
                        || strNWSOMValue.equalsIgnoreCase(YES)) {
                        psModel.setPropertyEnable(NW_CONVERGE, true);
                        psModel.setPropertyEnable(NW_MAX_ITER, true);
                    } else {
                        psModel.setPropertyEnable(NW_CONVERGE, false);
                        psModel.setPropertyEnable(NW_MAX_ITER, false);
                    }
                }
            }
        }

        else if (propertyName.equals(LLSOM)) {
            // The LL pair opens only when stored SOMDefaults is off ("N" or "false", any case) and
            // the new LLSOM value is on. Example: with SOMDefaults "Y" and LLSOM "Yes", neither
            // test matches, so the pair keeps the disabled state that SOMDefaults set.
            String valueSOMDefaults = psModel.getPropertyValue(SOM_DEFAULTS);
            boolean isSOMDefaultFalse = valueSOMDefaults.equalsIgnoreCase(N)
                    || valueSOMDefaults.equalsIgnoreCase(FALSE);
            if (isSOMDefaultFalse && (value.equals(Y) || value.equals(YES) || value.equals(TRUE))) {
                psModel.setPropertyEnable(LL_CONVERGE, true);
                psModel.setPropertyEnable(LL_MAX_ITER, true);
            } else if (value.equals(N) || value.equals(FALSE)) {
                // An exact "N" or "false" closes the pair whatever SOMDefaults holds.
                psModel.setPropertyEnable(LL_CONVERGE, false);
                psModel.setPropertyEnable(LL_MAX_ITER, false);
            }
        }

        else if (propertyName.equals(NWSOM)) {
            // Same rule as the LLSOM branch, applied to NWSOM and its NWConverge and NWMaxIter
            // pair.
            String valueSOMDefaults = psModel.getPropertyValue(SOM_DEFAULTS);
            boolean isSOMDefaultFalse = valueSOMDefaults.equalsIgnoreCase(N)
                    || valueSOMDefaults.equalsIgnoreCase(FALSE);
            if (isSOMDefaultFalse && (value.equals(Y) || value.equals(YES) || value.equals(TRUE))) {
                psModel.setPropertyEnable(NW_CONVERGE, true);
                psModel.setPropertyEnable(NW_MAX_ITER, true);
            } else if (value.equals(N) || value.equals(FALSE)) {
                psModel.setPropertyEnable(NW_CONVERGE, false);
                psModel.setPropertyEnable(NW_MAX_ITER, false);
            }
        }

        else if (propertyName.equals(SOM_DEFAULTS)) {
            // Compared exactly here: "Y" or "true" locks all six dependants. A value such as "Yes"
            // matches neither branch and changes nothing.
            if (value.equals(Y) || value.equals(TRUE)) {
                psModel.setPropertyEnable(LLSOM, false);
                psModel.setPropertyEnable(LL_CONVERGE, false);
                psModel.setPropertyEnable(LL_MAX_ITER, false);
                psModel.setPropertyEnable(NWSOM, false);
                psModel.setPropertyEnable(NW_CONVERGE, false);
                psModel.setPropertyEnable(NW_MAX_ITER, false);
            } else if (value.equals(N) || value.equals(FALSE)) {
                // Turning defaults off reopens both flags. Each pair is then set from the flag
                // value already in the model, not left disabled.
                psModel.setPropertyEnable(LLSOM, true);
                psModel.setPropertyEnable(NWSOM, true);

                String valueLlsom = psModel.getPropertyValue(LLSOM);
                if (valueLlsom.equalsIgnoreCase(TRUE) || valueLlsom.equalsIgnoreCase(Y)
                    || valueLlsom.equalsIgnoreCase(YES)) {
                    psModel.setPropertyEnable(LL_CONVERGE, true);
                    psModel.setPropertyEnable(LL_MAX_ITER, true);
                } else {
                    psModel.setPropertyEnable(LL_CONVERGE, false);
                    psModel.setPropertyEnable(LL_MAX_ITER, false);
                }
           
                String valueNWsom = psModel.getPropertyValue(NWSOM);
                if (valueNWsom.equalsIgnoreCase(TRUE) || valueNWsom.equalsIgnoreCase(Y)
                    || valueNWsom.equalsIgnoreCase(YES)) {
                    psModel.setPropertyEnable(NW_CONVERGE, true);
                    psModel.setPropertyEnable(NW_MAX_ITER, true);
                } else {
                    psModel.setPropertyEnable(NW_CONVERGE, false);
                    psModel.setPropertyEnable(NW_MAX_ITER, false);
                }
                
            }
        }

        else if (propertyName.equals(METHOD)) {
            // Each method value sets its full layout of dependants. A value other than BatchSOM,
            // KohonenSOM or KohonenVQ changes nothing. BatchSOM turns NRow and NColumn on and MaxC
            // off, and removes KBatch, KDefaults and KSettings.
            if (value.equals("BatchSOM")) {
                psModel.setPropertyEnable("MaxC", false);
                psModel.setPropertyEnable("NRow", true);
                psModel.setPropertyEnable("NColumn", true);
                psModel.setPropertyEnable(K_BATCH, false);
                psModel.setPropertyEnable(K_DEFAULTS, false);
                psModel.setSubgroupEnabled(K_SETTINGS, false);
                psModel.setPropertyEnable(N_DEFAULTS, true);

                // NSettings opens unless stored NDefaults is exactly "true" or "Y". So a stored
                // "Yes" leaves it enabled here.
                if (!psModel.getPropertyValue(N_DEFAULTS).equals(TRUE)
                    && !psModel.getPropertyValue(N_DEFAULTS).equals(Y)) {
                    psModel.setSubgroupEnabled(N_SETTINGS, true);
                } else {
                    psModel.setSubgroupEnabled(N_SETTINGS, false);
                }
                // SOMDefaults is enabled without looking at KBatch, because KBatch is disabled in
                // this mode. This matches the BatchSOM exception in the KBatch branch.
                psModel.setPropertyEnable(SOM_DEFAULTS, true);

                // "true", "Y" and "Yes" count as on, ignoring case. When defaults are off, each
                // convergence pair is enabled or disabled from its own flag.
                String strSOMDefaultValue = psModel.getPropertyValue(SOM_DEFAULTS);
                if (strSOMDefaultValue.equalsIgnoreCase(TRUE) || strSOMDefaultValue.equalsIgnoreCase(Y)
                    || strSOMDefaultValue.equalsIgnoreCase(YES)) {
                    psModel.setPropertyEnable(LLSOM, false);
                    psModel.setPropertyEnable(LL_CONVERGE, false);
                    psModel.setPropertyEnable(LL_MAX_ITER, false);
                    psModel.setPropertyEnable(NWSOM, false); 
                    psModel.setPropertyEnable(NW_CONVERGE, false);
                    psModel.setPropertyEnable(NW_MAX_ITER, false);
                } else {
                    psModel.setPropertyEnable(LLSOM, true);
                    psModel.setPropertyEnable(NWSOM, true); 
                    String strLLSOMValue = psModel.getPropertyValue(LLSOM);
                    if (strLLSOMValue.equalsIgnoreCase(TRUE) || strLLSOMValue.equalsIgnoreCase(Y)
                        || strLLSOMValue.equalsIgnoreCase(YES)) {
                        psModel.setPropertyEnable(LL_CONVERGE, true);
                        psModel.setPropertyEnable(LL_MAX_ITER, true);
                    } else {
                        psModel.setPropertyEnable(LL_CONVERGE, false);
                        psModel.setPropertyEnable(LL_MAX_ITER, false);
                    }
                    String strNWSOMValue = psModel.getPropertyValue(NWSOM);
                    if (strNWSOMValue.equalsIgnoreCase(TRUE) || strNWSOMValue.equalsIgnoreCase(Y)
                        || strNWSOMValue.equalsIgnoreCase(YES)) {
                        psModel.setPropertyEnable(NW_CONVERGE, true);
                        psModel.setPropertyEnable(NW_MAX_ITER, true);
                    } else {
                        psModel.setPropertyEnable(NW_CONVERGE, false);
                        psModel.setPropertyEnable(NW_MAX_ITER, false);
                    }
                }
            } else if (value.equals("KohonenSOM")) {
                // KohonenSOM uses the same NRow, NColumn and MaxC layout as BatchSOM, but makes
                // KBatch and KDefaults available.
                psModel.setPropertyEnable("MaxC", false);
                psModel.setPropertyEnable("NRow", true);
                psModel.setPropertyEnable("NColumn", true);
                psModel.setPropertyEnable(K_BATCH, true);
                psModel.setPropertyEnable(K_DEFAULTS, true);

                String strKDefaultValue = psModel.getPropertyValue(K_DEFAULTS);
                // Here "true" and "Y" must match exactly, but "Yes" matches in any case.
                if (strKDefaultValue.equals(TRUE) || strKDefaultValue.equals(Y)
                    || strKDefaultValue.equalsIgnoreCase(YES)) {
                    psModel.setSubgroupEnabled(K_SETTINGS, false);
                } else {
                    psModel.setSubgroupEnabled(K_SETTINGS, true);
                }

                // NDefaults and its subgroup are restored from the stored value with the same
                // mixed test as KDefaults. This SOMDefaults enable is overridden below if KBatch
                // is off.
                psModel.setPropertyEnable(SOM_DEFAULTS, true);
                psModel.setPropertyEnable(N_DEFAULTS, true);

                String strNDefaultValue = psModel.getPropertyValue(N_DEFAULTS);
                if (strNDefaultValue.equals(TRUE) || strNDefaultValue.equals(Y)
                    || strNDefaultValue.equalsIgnoreCase(YES)) {
                    psModel.setSubgroupEnabled(N_SETTINGS, false);
                } else {
                    psModel.setSubgroupEnabled(N_SETTINGS, true);
                }

                // A stored KBatch value of "true", "Y" or "Yes" enables the SOM cascade; any other
                // value falls to the else branch and disables everything.
                String strKBatchValue = psModel.getPropertyValue(K_BATCH);
                if (strKBatchValue.equals(TRUE) || strKBatchValue.equals(Y) || strKBatchValue.equals(YES)) {
                    psModel.setPropertyEnable(SOM_DEFAULTS, true);
                    String strSOMDefaultValue = psModel.getPropertyValue(SOM_DEFAULTS);
                    if (strSOMDefaultValue.equalsIgnoreCase(TRUE) || strSOMDefaultValue.equalsIgnoreCase(Y)
                        || strSOMDefaultValue.equalsIgnoreCase(YES)) {
                        psModel.setPropertyEnable(LLSOM, false);
                        psModel.setPropertyEnable(LL_CONVERGE, false);
                        psModel.setPropertyEnable(LL_MAX_ITER, false);
                        psModel.setPropertyEnable(NWSOM, false); 
                        psModel.setPropertyEnable(NW_CONVERGE, false);
                        psModel.setPropertyEnable(NW_MAX_ITER, false);
                    } else {
                        psModel.setPropertyEnable(LLSOM, true);
                        psModel.setPropertyEnable(NWSOM, true); 

                        String strLLSOMValue = psModel.getPropertyValue(LLSOM);
                        if (strLLSOMValue.equalsIgnoreCase(TRUE) || strLLSOMValue.equalsIgnoreCase(Y)
                            || strLLSOMValue.equalsIgnoreCase(YES)) {
                            psModel.setPropertyEnable(LL_CONVERGE, true);
                            psModel.setPropertyEnable(LL_MAX_ITER, true);
                        } else {
                            psModel.setPropertyEnable(LL_CONVERGE, false);
                            psModel.setPropertyEnable(LL_MAX_ITER, false);
                        }
                        
                        String strNWSOMValue = psModel.getPropertyValue(NWSOM);                
                        if (strNWSOMValue.equalsIgnoreCase(TRUE) || strNWSOMValue.equalsIgnoreCase(Y)
                            || strNWSOMValue.equalsIgnoreCase(YES)) {
                            psModel.setPropertyEnable(NW_CONVERGE, true);
                            psModel.setPropertyEnable(NW_MAX_ITER, true);
                        } else {
                            psModel.setPropertyEnable(NW_CONVERGE, false);
                            psModel.setPropertyEnable(NW_MAX_ITER, false);
                        }
                    }
                } else {
                    psModel.setPropertyEnable(SOM_DEFAULTS, false);
                    psModel.setPropertyEnable(LLSOM, false);
                    psModel.setPropertyEnable(LL_CONVERGE, false);
                    psModel.setPropertyEnable(LL_MAX_ITER, false);
                    psModel.setPropertyEnable(NWSOM, false); 
                    psModel.setPropertyEnable(NW_CONVERGE, false);
                    psModel.setPropertyEnable(NW_MAX_ITER, false);
                }
            } else if (value.equals("KohonenVQ")) {
                
                // KohonenVQ turns MaxC on and NRow, NColumn and KBatch off. KDefaults stays
                // usable, and its subgroup follows the stored value as under KohonenSOM.
                psModel.setPropertyEnable("MaxC", true);
                psModel.setPropertyEnable("NRow", false);
                psModel.setPropertyEnable("NColumn", false);
                psModel.setPropertyEnable(K_BATCH, false);
                psModel.setPropertyEnable(K_DEFAULTS, true);

                String strKDefaultValue = psModel.getPropertyValue(K_DEFAULTS);
                if (strKDefaultValue.equals(TRUE) || strKDefaultValue.equals(Y)
                    || strKDefaultValue.equalsIgnoreCase(YES)) {
                    psModel.setSubgroupEnabled(K_SETTINGS, false);
                } else {
                    psModel.setSubgroupEnabled(K_SETTINGS, true);
                }
                // SOMDefaults, NDefaults, NSettings and the whole LL and NW chain are forced off
                // whatever their stored values are. The Method check in the NDefaults branch keeps
                // NSettings off afterwards.
                psModel.setPropertyEnable(SOM_DEFAULTS, false);
                
                psModel.setPropertyEnable(N_DEFAULTS, false);
                psModel.setSubgroupEnabled(N_SETTINGS, false);

                psModel.setPropertyEnable(LLSOM, false);
                psModel.setPropertyEnable(LL_CONVERGE, false);
                psModel.setPropertyEnable(LL_MAX_ITER, false);
                psModel.setPropertyEnable(NWSOM, false); 
                psModel.setPropertyEnable(NW_CONVERGE, false);
                psModel.setPropertyEnable(NW_MAX_ITER, false);
            }
        }
    }
}
