package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Take the user input and disable or enable all required options and groups of options.
 *
 */
public class TreePropertySheetListener extends DefaultPropertySheetListener {
    /**
     * Freeze must stay at index 0; setEnableWhenFreezeIsOff starts at 1 so it never feeds Freeze
     * back into subRules.
     */
    private static final String[] DEAFULT_PROPERTIES =  {"Freeze", "Criterion", "SigLevel", "Kass", "Inputs", "Subtree", "AssessMeasure", "AssessPercentage", "Nsubtree",  "Leafid", "CV", "ObsImportance"};

    public TreePropertySheetListener(PropertySheetModel propertySheetModel) {
        // Only Freeze is watched by default; the full list is used only when the sheet is unfrozen
        // again.
        this(propertySheetModel, new String[]{"Freeze"});
    }

    /**
     * This constructor is being used in concrete types of TreePropertySheetListener.
     */
    public TreePropertySheetListener(PropertySheetModel propertySheetModel, final String[] properties) {
        super(propertySheetModel, properties);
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
        if (propertyName.equals("Freeze")) {
            if (value.equals("Y") || value.equals("true")) {
                // Freezing disables everything, then re-enables Freeze alone so the lock can be
                // lifted.
                setAllPropertyEnable(false);
                setPropertyEnable("Freeze", true);
            }
            else {
                setEnableWhenFreezeIsOff();
            }
        }
        else {
            subRules(propertyName, value);
        }
    }

    /**
     * Set the enable of each property according to freeze property.
     * This method will ignore Freeze property since it must be false in this case.
     * This method is also called in concrete types of TreePropertySheetListener.
     */
    protected void setEnableWhenFreezeIsOff() {
        // Enables everything first, then replays each rule with the stored values so dependent
        // fields are switched back off as needed; the order of the list matters because later
        // rules can override earlier ones.
        setAllPropertyEnable(true);
        final String[] defaultProperties = getDefaultProperties();
        for (int i = 1; i < defaultProperties.length; i++) {
            final String propValue = getPropertyValue(defaultProperties[i]);
            subRules(defaultProperties[i], propValue);
        }
    }

    /**
     * This method fetches properties that are included in listener by default.
     * This method is overridden in concrete types of TreePropertySheetListener to include properties specific to each type.
     */
    protected String[] getDefaultProperties() {
        return DEAFULT_PROPERTIES;
    }

    protected void subRules(String propertyName, final String value) {

        if(propertyName.equals("Criterion")) {
            if (value.equals("PROBCHISQ") || value.equals("PROBF") || value.equals("DEFAULT")) {
                setPropertyEnable("SigLevel", true);
                setPropertyEnable("Kass", true);
                // KassApply and NumInputs are only ever switched on here when their parent is
                // literally "true"; otherwise they keep their current state.
                if(getPropertyValue("Kass").equals("true")) {
                    setPropertyEnable("KassApply", true);
                }
                setPropertyEnable("Depth", true);
                setPropertyEnable("Inputs", true);
                if(getPropertyValue("Inputs").equals("true")) {
                   setPropertyEnable("NumInputs", true);
                }
            } else {
                // Criterion values outside both lists leave every dependent property unchanged.
                if (value.equals("ENTROPY") || value.equals("GINI") || value.equals("VARIANCE")) {
                    setPropertyEnable("SigLevel", false);
                    setPropertyEnable("Kass", false);
                    setPropertyEnable("Depth", false);
                    setPropertyEnable("KassApply", false);
                    setPropertyEnable("Inputs", false);
                    setPropertyEnable("NumInputs", false);
                }
            }
        }
        else if(propertyName.equals("Kass")) {
            if(value.equals("true") || value.equals("Y")) {
                setPropertyEnable("KassApply", true);
            } else {
                // Values other than the four boolean spellings change nothing.
                if(value.equals("N") || value.equals("false")) {
                    setPropertyEnable("KassApply", false);
                }
            }
        }
        else if(propertyName.equals("Inputs")) {
            if(value.equals("true") || value.equals("Y")) {
                setPropertyEnable("NumInputs", true);
            } else {
                if(value.equals("N") || value.equals("false")) {
                    setPropertyEnable("NumInputs", false);
                }
            }
        }
        // subtree method and assessment measure rules
        else if (propertyName.equals("Subtree")) {
            setAssessmentGroupPropertiesEnable(value);
        } else if (propertyName.equals("AssessMeasure")) {
            final String subtree = getPropertyValue("Subtree");
            // Reads Subtree from the model because the percentage depends on both properties.
            setPropertyEnable("AssessPercentage", isLiftEnabled(value, subtree));
        }
        //node role options for tree only
        else if(propertyName.equals("Leafid")) {
            if(value.equals("true") || value.equals("Y")) {
                setPropertyEnable("NodeRole", true);
            } else {
                setPropertyEnable("NodeRole", false);
            }
        }
        //tree specific options
        else if(propertyName.equals("CV")) {
            if(value.equals("false") || value.equals("N")) {
                setPropertyEnable("CVNIter", false);
                setPropertyEnable("CVRepeat", false);
                setPropertyEnable("CVSeed", false);
            } else if(value.equals("Y") || value.equals("true")) {
                setPropertyEnable("CVNIter", true);
                setPropertyEnable("CVRepeat", true);
                setPropertyEnable("CVSeed", true);
            }

        } else if(propertyName.equals("ObsImportance")) {
            if(value.equals("false") || value.equals("N")) {
                setPropertyEnable("NumSingleImp", false);
            } else if(value.equals("Y") || value.equals("true")) {
                setPropertyEnable("NumSingleImp", true);
            }
        }

    }

    /**
     * This method determines whether the ASSESS_PERCENTAGE property should be enabled.
     * @param assessMeasureValue: value of ASSESS_MEASURE property
     * @param subtreeMethodValue: value of SUBTREE_METHOD property
     * @return isEnabled: true if ASSESS_PERCENTAGE is enabled, false otherwise.
     */
    protected boolean isLiftEnabled(String assessMeasureValue, String subtreeMethodValue) {
        boolean enableAssessPercentage = false;
        // In the base tree the percentage is editable only for LIFT and only when the subtree is
        // chosen by assessment.
        if (isLift(assessMeasureValue) && !isSubtreeMethodNOrLargest(subtreeMethodValue)) {
            enableAssessPercentage = true;
        }
        return enableAssessPercentage;
    }

    /**
     * This method determines is assessment measure is LIFT.
     * @param value: ASSESS_MEASURE value.
     * @return isLiftMeasure: true if ASSESS_MEASURE is LIFT, false otherwise.
     */
    protected final boolean isLift(String value) {
        return value.equals("LIFT");
    }

    /*
     * This method determines if the subtree method is N or LARGEST.
     * @param subtree: SUBTREE_METHOD value.
     * @return true if SUBTREE_METHOD is N or LARGEST, false otherwise.
     */
    protected final boolean isSubtreeMethodNOrLargest(String subtree) {
        return subtree.equals("N") || subtree.equals("LARGEST");
    }

    /**
     * Enable or disable some properties in assessment group, depending on SUBTREE_METHOD property.
     * @param subtreeMethod: SUBTREE_METHOD property value
     */
    protected final void setAssessmentGroupPropertiesEnable(final String subtreeMethod) {
        final String assessMeasureProperty = getPropertyValue("AssessMeasure");
        boolean isAssessPercentage = false;
        if (assessMeasureProperty.equals("LIFT")) {
            isAssessPercentage = true;
        }

        // Other subtree methods leave the assessment properties unchanged. The third argument
        // enables NSubtree only for the N method.
        if (subtreeMethod.equals("ASSESSMENT")) {
            setSubTreePropertiesEnable(isAssessPercentage, true, false);
        } else if (subtreeMethod.equals("LARGEST")) {
            // By default both return false, so LARGEST and N disable AssessMeasure and
            // AssessPercentage; subclasses may override this.
            setSubTreePropertiesEnable(isAssesmentFractionEnabledWhenMethodIsLargestOrN() && isAssessPercentage, isAssesmentMeasureEnabledWhenMethodIsLargestOrN(), false);
        } else if (subtreeMethod.equals("N")) {
            setSubTreePropertiesEnable(isAssesmentFractionEnabledWhenMethodIsLargestOrN() && isAssessPercentage, isAssesmentMeasureEnabledWhenMethodIsLargestOrN(), true);
        }
    }

    /**
     * This method determines whether the assessment measure should be enabled when subtree method is largest or N
     * @return isEnabled: true if assessment measure is enabled, false otherwise.
     */
    protected boolean isAssesmentMeasureEnabledWhenMethodIsLargestOrN() {
        return false;
    }

    /**
     * This method determines whether the assessment fraction property should be enabled when subtree method is largest or N
     */
    protected boolean isAssesmentFractionEnabledWhenMethodIsLargestOrN() {
        return false;
    }

    /**
     * This method will set enable property for the properties used in assessment group.
     * @param isAssesmentFractionEnabled, boolean value of isEnable
     * @param isAssessMeasure, boolean value of isEnable
     * @param isNSubTree, boolean value of isEnable
     */
    protected void setSubTreePropertiesEnable(boolean isAssesmentFractionEnabled, boolean isAssessMeasure, boolean isNSubTree) {
        setPropertyEnable("AssessPercentage", isAssesmentFractionEnabled);
        setPropertyEnable("AssessMeasure", isAssessMeasure);
        // Uses "NSubtree", while the default list spells it "Nsubtree"; property names are matched
        // exactly.
        setPropertyEnable("NSubtree", isNSubTree);
    }
}
